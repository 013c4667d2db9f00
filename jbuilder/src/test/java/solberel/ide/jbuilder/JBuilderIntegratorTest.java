/*
 * Tests JBuilderIntegrator against projects written and opened by TestProject. They cover naming
 * the active project, resolving OutPath and SourcePath against the project's folder, creating a
 * new project and switching to it, and adding only existing files as project nodes.
 */
package solberel.ide.jbuilder;

import static org.junit.Assert.*;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Project;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JBuilderIntegratorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void namesTheActiveProject() throws Exception
    {
        // TestProject writes shop.jpr, so the expected name is the file name without .jpr.
        Browser browser = TestProject.open(tmp.getRoot(), "shop", "");
        assertEquals("shop", new JBuilderIntegrator(browser).getCurrentProject());
    }

    @Test
    public void directoriesComeFromPropertiesUnderTheProjectFolder() throws Exception
    {
        // Absolute, because Url stores absolute files and File.equals compares path text.
        File dir = tmp.getRoot().getAbsoluteFile();
        JBuilderIntegrator set = new JBuilderIntegrator(
            TestProject.open(dir, "set", "OutPath=classes\nSourcePath=src\n"));
        // A relative value resolves against the project file's folder: OutPath=classes gives
        // <dir>/classes.
        assertEquals(new File(dir, "classes"), set.getOutputDirectory());
        assertEquals(new File(dir, "src"), set.getSourceDirectory());

        // A value of "." and an empty value both resolve to the folder itself.
        JBuilderIntegrator dot = new JBuilderIntegrator(
            TestProject.open(dir, "dot", "OutPath=.\nSourcePath=\n"));
        assertEquals(dir, dot.getOutputDirectory());
        assertEquals(dir, dot.getSourceDirectory());

        // With neither property set, both directories fall back to the folder.
        JBuilderIntegrator unset = new JBuilderIntegrator(TestProject.open(dir, "unset", ""));
        assertEquals(dir, unset.getOutputDirectory());
        assertEquals(dir, unset.getSourceDirectory());
    }

    @Test
    public void createsAndActivatesANewProject() throws Exception
    {
        Browser browser = TestProject.open(tmp.getRoot(), "current", "");
        Project current = browser.getActiveProject();
        JBuilderIntegrator integrator = new JBuilderIntegrator(browser);

        integrator.createProject("created");
        assertTrue(new File("c:/jbuilder4/projects/created.jpr").isFile());
        assertEquals("created", integrator.getCurrentProject());
        // The previously active project is closed, not only deactivated.
        assertFalse(Arrays.asList(ProjectView.getOpenProjects()).contains(current));

        Project created = browser.getActiveProject();
        // An empty name, null, and the name of a project that is already open each leave the
        // active project as it was; for the open one, no file is written either.
        integrator.createProject("");
        integrator.createProject(null);
        // Opening "open" in a separate browser still adds it to the static open-projects list that
        // every browser shares.
        TestProject.open(tmp.getRoot(), "open", "");
        integrator.createProject("open");
        assertSame(created, browser.getActiveProject());
        assertFalse(new File("c:/jbuilder4/projects/open.jpr").exists());
    }

    @Test
    public void addsFoundFilesOnly() throws Exception
    {
        Browser browser = TestProject.open(tmp.getRoot(), "files", "");
        JBuilderIntegrator integrator = new JBuilderIntegrator(browser);
        File found = tmp.newFile("found.jar");

        integrator.addFile(found);
        integrator.addFile(new File(tmp.getRoot(), "missing.jar"));
        // Only the existing file becomes a child; the missing one is skipped without an exception.
        assertEquals(1, browser.getActiveProject().getChildren().size());
        assertEquals(found.getAbsoluteFile(),
            ((FileNode) browser.getActiveProject().getChildren().get(0)).getUrl().getFileObject());
    }
}
