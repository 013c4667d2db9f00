/*
 * Tests the OpenTool that registers the JRun wizard action. They check that it lands in the
 * toolbar and Tools menu groups, that it opens the shared wizard over a browser's active project,
 * and how it behaves when the browser has no active project.
 */
package solberel.ide.jbuilder;

import static org.junit.Assert.*;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.primetime.ide.Browser;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solberel.ide.ui.JRunWizard;

public class JBJRunWizardTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void initOpenToolPutsTheActionInTheToolbarAndUnderTools()
    {
        // The groups are static, so the action registered here stays in them for later tests in
        // the same JVM.
        JBJRunWizard.initOpenTool((byte) 4, (byte) 0);
        assertTrue(Browser.getToolBarGroups().contains(JBJRunWizard.GROUP_JRunWizard));
        assertTrue(JBJRunWizard.GROUP_JRunWizard.getItems().contains(JBJRunWizard.ACTION_JRunWizard));
        assertTrue(JBuilderMenu.GROUP_Tools.getItems().contains(JBJRunWizard.GROUP_JRunWizardMenu));
        assertTrue(JBJRunWizard.GROUP_JRunWizardMenu.getItems().contains(JBJRunWizard.ACTION_JRunWizard));
        // The small icon must be set, and 16 pixels wide.
        assertEquals(16, JBJRunWizard.ACTION_JRunWizard.getSmallIcon().getIconWidth());
    }

    @Test
    public void actionOpensTheWizardCentredOnTheActiveProject() throws Exception
    {
        final Browser browser = TestProject.open(tmp.getRoot(), "orders", "");
        // invokeLater rather than invokeAndWait: showing the modal wizard blocks the call that
        // shows it, and the test thread has to stay free to poll for the dialog and close it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                JBJRunWizard.ACTION_JRunWizard.actionPerformed(browser);
            }
        });
        // This is the same single instance the action shows, so it can be fetched before it
        // appears.
        final JRunWizard wizard = JRunWizard.getJRunWizard();
        // Polls up to 100 times, 100 ms apart, which is about ten seconds.
        for (int i = 0; i < 100 && !wizard.isShowing(); i++)
            Thread.sleep(100);
        assertTrue(wizard.isShowing());
        assertTrue(wizard.isModal());
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = wizard.getSize();
        // The dialog should be centred on the screen, by the same formula UtilTest checks for
        // Util.centerWindow.
        assertEquals(new Point((d.width - size.width) / 2, (d.height - size.height) / 2),
            wizard.getLocation());
        // Hiding it on the event thread ends the blocked modal call.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                wizard.setVisible(false);
            }
        });
    }

    @Test
    public void actionWithoutAnActiveProjectPrintsAndDoesNotThrow()
    {
        // System.err is swapped so the printed trace can be checked, and the finally block puts it
        // back even if the action throws.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            JBJRunWizard.ACTION_JRunWizard.actionPerformed(new Browser());
        }
        finally {
            System.setErr(err);
        }
        // The action prints the failure caused by the missing project instead of throwing it, and
        // the wizard never opens.
        assertTrue(captured.toString().contains("NullPointerException"));
        assertFalse(JRunWizard.getJRunWizard().isShowing());
    }
}
