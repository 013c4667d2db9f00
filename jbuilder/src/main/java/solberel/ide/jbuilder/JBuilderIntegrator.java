/*
 * Carries out the IDE-neutral Integrator operations against a JBuilder browser. Each method looks
 * up the browser's active project at call time, so its result follows whichever project is active
 * then. The directory lookups turn the project's relative OutPath or SourcePath property into a
 * File under the project path. Those two lookups wrap failures in IntegratorException and keep
 * only the message. createProject instead prints its errors.
 */
package solberel.ide.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import java.io.File;

import solberel.ide.Integrator;
import solberel.ide.IntegratorException;

public class JBuilderIntegrator implements Integrator
{

    /**
     * Joins the project path and the relative property paths in the directory lookups.
     */
    private static final String SEP = System.getProperty("file.separator");
    private static final String JRUN_LIBRARY = "JRunLibrary";

    private Browser browser = null;

    public JBuilderIntegrator(Browser br)
    {
        super();
        browser = br;
    }

    public String getCurrentProject() throws IntegratorException
    {
        return browser.getActiveProject().getDisplayName();
    }

    /**
     * The name argument is not consulted; the active project is refreshed.
     */
    public void refreshProject(String proj) throws IntegratorException
    {
        Project p = browser.getActiveProject();
        p.refresh();
    }

    public File getOutputDirectory() throws IntegratorException
    {
        try {
            Project currproj = browser.getActiveProject();
            File projfile = currproj.getProjectPath().getFileObject();
            String outpath = currproj.getProperty("OutPath");

            // For example, a project path of /work/app with OutPath "classes" gives
            // /work/app/classes. A null, empty or "." value returns the project path itself.
            if (outpath != null && outpath.length() > 0 && !outpath.equals(".")) {
                return new File(projfile.getAbsolutePath() + SEP + outpath);
            }
            else {
                return projfile;
            }

        } catch (Exception e) {
            // Only the message is carried over, so the original cause and stack trace are lost.
            throw new IntegratorException(e.getMessage());
        }
    }

    public File getSourceDirectory() throws IntegratorException
    {
        try {
            Project currproj = browser.getActiveProject();
            File projfile = currproj.getProjectPath().getFileObject();
            String sourcepath = currproj.getProperty("SourcePath");

            // Uses the same rules as getOutputDirectory, applied to SourcePath.
            if (sourcepath != null && sourcepath.length() > 0 && !sourcepath.equals(".")) {
                return new File(projfile.getAbsolutePath() + SEP + sourcepath);
            }
            else {
                return projfile;
            }

        } catch (Exception e) {
            throw new IntegratorException(e.getMessage());
        }
    }

    public void createProject(String proj) throws IntegratorException
    {
        // Returns early when an open project already has this display name. It also returns when
        // the name is null or empty, because projectExists reports those as existing.
        if (projectExists(proj))
            return;
        try
        {
            Project newproj = Project.createProject("jpr");
            // The file goes in a fixed folder, so a name of "demo" is saved as
            // c:/jbuilder4/projects/demo.jpr.
            Url projurl = new Url(new File("c:/jbuilder4/projects/" + proj + ".jpr"));
            newproj.saveAs(projurl);
            try {
                // A failure to close the current project is ignored, so the new project still
                // becomes active.
                browser.closeProject(browser.getActiveProject());
            } catch (Exception brex) { }
            browser.setActiveProject(newproj);

        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    public void addFile(File f) throws IntegratorException
    {
        Project proj = browser.getActiveProject();
        // When the active project returns no node for this file, nothing is added or refreshed.
        FileNode fn = proj.getNode(new Url(f));
        if (fn != null) {
            // Makes the project root the node's parent, then refreshes so the change shows up.
            fn.setParent(proj);
            proj.refresh();
        }
    }

    private boolean projectExists(String proj)
    {
        // Treating a null or empty name as existing makes createProject do nothing for it.
        if ((proj == null) || (proj.length() <= 0)) { return true; }

        Project[] allprojects = ProjectView.getOpenProjects();

        for (int i=0; i<allprojects.length; i++)
        {
            // Compares display names only, not file paths, so two projects with the same name
            // count as one.
            if (proj.equals(allprojects[i].getDisplayName()))
                return true;
        }
        return false;
    }
}
