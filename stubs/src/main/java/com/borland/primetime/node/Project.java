// Stand-in for JBuilder (the host program): a project file holding its properties, with the file
// nodes added to it, and only what the plug-in and the launcher call.
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public class Project extends Node
{
    private Url url;

    private Project()
    {
    }

    /**
     * Opens an existing project file and loads its properties.
     */
    public Project(Url url) throws IOException
    {
        this.url = url;
        InputStream in = new FileInputStream(url.getFileObject());
        try {
            properties.load(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * A new project, not yet saved; the extension is that of its future file.
     */
    public static Project createProject(String extension)
    {
        return new Project();
    }

    /**
     * Writes the project file, creating its folder, and names the project after it.
     */
    public void saveAs(Url newUrl) throws IOException
    {
        File file = newUrl.getFileObject();
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            properties.store(out, null);
        }
        finally {
            out.close();
        }
        url = newUrl;
    }

    /**
     * The folder that holds the project file.
     */
    public Url getProjectPath()
    {
        return new Url(url.getFileObject().getParentFile());
    }

    /**
     * The project file's name without its extension.
     */
    public String getDisplayName()
    {
        String name = url.getFileObject().getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The project's node for the file, or a new one not yet in the project; null when the file
     * does not exist.
     */
    public FileNode getNode(Url fileUrl)
    {
        File file = fileUrl.getFileObject();
        for (Node child : children) {
            if (child instanceof FileNode && ((FileNode) child).getUrl().getFileObject().equals(file))
                return (FileNode) child;
        }
        return file.exists() ? new FileNode(fileUrl) : null;
    }

    /**
     * Drops the file nodes whose files are gone.
     */
    public void refresh()
    {
        for (Iterator<Node> it = children.iterator(); it.hasNext(); ) {
            Node child = it.next();
            if (child instanceof FileNode && !((FileNode) child).getUrl().getFileObject().exists())
                it.remove();
        }
    }
}
