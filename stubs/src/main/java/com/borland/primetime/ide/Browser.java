// Stand-in for JBuilder (the host program): a browser window reduced to its projects, with only
// what the plug-in and the launcher call.
package com.borland.primetime.ide;

import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.node.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * One IDE window: the projects it has open and the one that is active.
 */
public class Browser
{
    private static List<ActionGroup> toolBarGroups = new ArrayList<ActionGroup>();
    /** Projects open in any browser. */
    static List<Project> openProjects = new ArrayList<Project>();

    private Project activeProject;

    public static void addToolBarGroup(ActionGroup group)
    {
        toolBarGroups.add(group);
    }

    public static List<ActionGroup> getToolBarGroups()
    {
        return toolBarGroups;
    }

    public Project getActiveProject()
    {
        return activeProject;
    }

    /**
     * Opens the project, if it is not open yet, and makes it the active one.
     */
    public void setActiveProject(Project project)
    {
        if (!openProjects.contains(project))
            openProjects.add(project);
        activeProject = project;
    }

    public void closeProject(Project project)
    {
        openProjects.remove(project);
        if (activeProject == project)
            activeProject = null;
    }
}
