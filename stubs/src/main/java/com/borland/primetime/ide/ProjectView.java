// Stand-in for JBuilder (the host program): only the open projects' list that the plug-in reads.
package com.borland.primetime.ide;

import com.borland.primetime.node.Project;

public class ProjectView
{
    /**
     * The projects open in any browser.
     */
    public static Project[] getOpenProjects()
    {
        return Browser.openProjects.toArray(new Project[0]);
    }
}
