// Stand-in for JBuilder (the host program): a plain project tree node with only what the plug-in
// and the launcher call.
package com.borland.primetime.node;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Node
{
    protected Properties properties = new Properties();
    private Node parent;
    protected List<Node> children = new ArrayList<Node>();

    /**
     * The property's value, or null when it is not set.
     */
    public String getProperty(String name)
    {
        return properties.getProperty(name);
    }

    /**
     * Moves this node under the given parent, as the last of its children.
     */
    public void setParent(Node newParent)
    {
        if (parent != null)
            parent.children.remove(this);
        parent = newParent;
        if (parent != null)
            parent.children.add(this);
    }

    public List<Node> getChildren()
    {
        return children;
    }
}
