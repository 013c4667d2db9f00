// Stand-in for JBuilder (the host program): a plain ActionGroup with only what the plug-in and
// the launcher call.
package com.borland.primetime.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of browser actions and nested groups, kept in the order they were added.
 */
public class ActionGroup
{
    private String name;
    private List<Object> items = new ArrayList<Object>();

    public ActionGroup(String name)
    {
        this.name = name;
    }

    public ActionGroup(String name, char mnemonic, String description)
    {
        this(name);
    }

    public void add(com.borland.primetime.ide.BrowserAction action)
    {
        items.add(action);
    }

    public void add(ActionGroup group)
    {
        items.add(group);
    }

    public String getName()
    {
        return name;
    }

    /**
     * The actions and groups added, in order.
     */
    public List<Object> getItems()
    {
        return items;
    }
}
