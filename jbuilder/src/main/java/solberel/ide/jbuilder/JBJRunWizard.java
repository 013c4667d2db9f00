/*
 * Adds a "JRun EJB Wizard" action to the IDE's toolbar and Tools menu, and opens the JRun wizard
 * when the action is chosen. The static initOpenTool method builds the menus and toolbar once. The
 * action's actionPerformed runs on each use and links the wizard to the IDE through a new
 * JBuilderIntegrator.
 */
package solberel.ide.jbuilder;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;

import java.net.URL;

import javax.swing.ImageIcon;

import solberel.ide.ui.JRunWizard;
import solberel.install.util.Util;

public class JBJRunWizard
{
    /**
     * Holds the action for the menu; initOpenTool nests this group under the Tools menu.
     */
    public static final ActionGroup GROUP_JRunWizardMenu =
        new ActionGroup("JRun Wizard");

    public static final ActionGroup GROUP_JRunWizard =
        new ActionGroup("JRun Wizard", 'J', "JRun Wizard");

    public static final BrowserAction ACTION_JRunWizard =
        new BrowserAction("JRun EJB Wizard", 'J', "JRun EJB Wizard")
        {
            // Each use builds a new integrator for the browser that fired the action and hands it
            // to the wizard before showing it. Any exception is only printed, so on failure no
            // dialog appears.
            public void actionPerformed(Browser browser)
            {
                try {
                    JBuilderIntegrator integrator = new JBuilderIntegrator(browser);
                    JRunWizard wizard = JRunWizard.getJRunWizard();
                    wizard.setIntegrator(integrator);
                    Util.centerWindow(wizard);
                    wizard.show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    /**
     * The major and minor arguments are not read.
     */
    public static void initOpenTool(byte major, byte minor)
    {
        // Finds the logo through this class's loader.
        URL url = JBJRunWizard.class.getClassLoader().getResource
            ("solberel/ide/jrun_logo.gif");
        // The resource is optional; when it is absent the action simply has no small icon.
        if (url != null)
            ACTION_JRunWizard.setSmallIcon(new ImageIcon(url));

        // One action instance goes into both groups, so the toolbar button and the menu item do
        // the same thing.
        GROUP_JRunWizard.add(ACTION_JRunWizard);
        Browser.addToolBarGroup(GROUP_JRunWizard);

        GROUP_JRunWizardMenu.add(ACTION_JRunWizard);

        JBuilderMenu.GROUP_Tools.add(GROUP_JRunWizardMenu);
    }
}
