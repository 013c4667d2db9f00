// Stand-in for JBuilder (the host program): a Url that only names a local file.
package com.borland.primetime.vfs;

import java.io.File;

public class Url
{
    private File file;

    public Url(File file)
    {
        this.file = file.getAbsoluteFile();
    }

    public File getFileObject()
    {
        return file;
    }
}
