/*
 * End-to-end tests of JRunWizard over a JBuilderIntegrator. Before each test, a temporary project
 * is built with compiled classes, a descriptor and a minimal JRun home. The tests then click
 * Finish and check the jar's entries, the project's nodes and the message line.
 */
package solberel.ide.ui;

import static org.junit.Assert.*;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solberel.ide.jbuilder.JBuilderIntegrator;
import solberel.ide.jbuilder.TestProject;

public class JRunWizardTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Browser browser;
    private JRunWizard wizard;
    private File jrunHome;
    private File jar;

    @Before
    public void setUp() throws Exception
    {
        tmp.newFolder("classes", "com", "shop");
        tmp.newFile("classes/com/shop/CartBean.class");
        tmp.newFile("classes/com/shop/Cart.class");
        // A non-class file, which must not end up in the jar.
        tmp.newFile("classes/notes.txt");
        tmp.newFolder("src", "META-INF");
        tmp.newFile("src/META-INF/ejb-jar.xml");
        jrunHome = tmp.newFolder("jrun");
        // lib/jrun.jar plus a servers directory is the layout UtilTest shows isJRun4x accepting.
        tmp.newFolder("jrun", "lib");
        tmp.newFile("jrun/lib/jrun.jar");
        tmp.newFolder("jrun", "servers", "default");
        // Where finish() should write: <home>/servers/default/<project>.jar.
        jar = new File(jrunHome, "servers/default/shop.jar");

        browser = TestProject.open(tmp.getRoot(), "shop", "OutPath=classes\nSourcePath=src\n");
        // The dialog is shared across tests. setIntegrator resets the project, jar, descriptor and
        // message fields but not the JRun home, so each test sets that home itself.
        wizard = JRunWizard.getJRunWizard();
        wizard.setIntegrator(new JBuilderIntegrator(browser));
    }

    @Test
    public void finishPackagesTheClassesAndDescriptorAndAddsTheJar() throws Exception
    {
        assertEquals("shop", wizard.project.getText());
        assertFalse(wizard.project.isEditable());
        assertEquals("shop.jar", wizard.ejbJar.getText());
        assertEquals(new File(tmp.getRoot(), "src/META-INF/ejb-jar.xml").getAbsolutePath(),
            wizard.descriptor.getText());

        wizard.jrunHome.setText(jrunHome.getPath());
        // doClick runs the Finish listener on this thread before it returns.
        wizard.finish.doClick();

        List<String> names = new ArrayList<String>();
        JarFile jf = new JarFile(jar);
        for (JarEntry e : Collections.list(jf.entries()))
            names.add(e.getName());
        jf.close();
        // Sorted, because entry order follows the order the class directory is listed in.
        Collections.sort(names);
        assertEquals("[META-INF/ejb-jar.xml, com/shop/Cart.class, com/shop/CartBean.class]",
            names.toString());
        // finish() adds the jar as the project's first child.
        assertEquals(jar.getAbsoluteFile(),
            ((FileNode) browser.getActiveProject().getChildren().get(0)).getUrl().getFileObject());
    }

    @Test
    public void finishWritesNothingForABadJRunHomeOrAMissingDescriptor() throws Exception
    {
        // The temporary root has no lib/jrun.jar, so the JRun home check fails first.
        wizard.jrunHome.setText(tmp.getRoot().getPath());
        wizard.finish.doClick();
        assertTrue(wizard.message.getText().startsWith("Not a JRun home directory"));

        wizard.jrunHome.setText(jrunHome.getPath());
        // With a valid home, the missing descriptor is the next check to fail.
        wizard.descriptor.setText(new File(tmp.getRoot(), "none.xml").getPath());
        wizard.finish.doClick();
        assertTrue(wizard.message.getText().startsWith("Deployment descriptor not found"));

        // Neither failure writes a jar or adds a project node.
        assertFalse(jar.exists());
        assertTrue(browser.getActiveProject().getChildren().isEmpty());
    }
}
