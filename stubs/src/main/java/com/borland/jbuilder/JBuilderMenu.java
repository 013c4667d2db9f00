// Stand-in for JBuilder (the host program): only the Tools menu's group that the plug-in fills.
package com.borland.jbuilder;

import com.borland.primetime.actions.ActionGroup;

public class JBuilderMenu
{
    public static final ActionGroup GROUP_Tools = new ActionGroup("Tools", 'T', "Tools");
}
