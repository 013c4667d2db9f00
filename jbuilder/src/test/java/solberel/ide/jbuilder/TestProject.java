package solberel.ide.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Opens a project file, written with the given properties, as the active project of a new browser.
 */
public class TestProject
{
    public static Browser open(File dir, String name, String properties) throws IOException
    {
        File jpr = new File(dir, name + ".jpr");
        // The text uses java.util.Properties syntax, with one key=value pair per line.
        FileWriter w = new FileWriter(jpr);
        w.write(properties);
        w.close();
        Browser browser = new Browser();
        // Each call makes a new Browser, but the project joins one shared list of open projects.
        browser.setActiveProject(new Project(new Url(jpr)));
        return browser;
    }
}
