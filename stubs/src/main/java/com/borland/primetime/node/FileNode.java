// Stand-in for JBuilder (the host program): a project node for one file.
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

public class FileNode extends Node
{
    private Url url;

    public FileNode(Url url)
    {
        this.url = url;
    }

    public Url getUrl()
    {
        return url;
    }
}
