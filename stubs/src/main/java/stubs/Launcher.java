// Stand-in for JBuilder (the host program): does the host's part and no more. It loads every
// OpenTool named by an OpenTools-UI manifest entry, lists the actions they registered, opens one
// project file in a browser and runs each action under Tools against it, as a user picking it.
package stubs;

import com.borland.jbuilder.JBuilderMenu;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

import javax.swing.SwingUtilities;

/**
 * Usage: java -cp &lt;jars&gt; stubs.Launcher &lt;file.jpr&gt;
 */
public class Launcher
{
    public static void main(String[] args) throws Exception
    {
        Enumeration<URL> manifests = Launcher.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            InputStream in = manifests.nextElement().openStream();
            String openTools = new Manifest(in).getMainAttributes().getValue("OpenTools-UI");
            in.close();
            if (openTools == null)
                continue;
            for (String name : openTools.trim().split("\\s+"))
                Class.forName(name).getMethod("initOpenTool", byte.class, byte.class)
                    .invoke(null, (byte) 4, (byte) 0);
        }

        for (ActionGroup group : Browser.getToolBarGroups())
            list("Toolbar > " + group.getName(), group, null);
        List<BrowserAction> tools = new ArrayList<BrowserAction>();
        list("Tools", JBuilderMenu.GROUP_Tools, tools);

        final Browser browser = new Browser();
        browser.setActiveProject(new Project(new Url(new File(args[0]))));
        for (final BrowserAction action : tools) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    action.actionPerformed(browser);
                }
            });
        }

        Project project = browser.getActiveProject();
        System.out.println("Active project: " + (project == null ? null : project.getDisplayName()));
        if (project != null) {
            for (Node node : project.getChildren())
                if (node instanceof FileNode)
                    System.out.println("  " + ((FileNode) node).getUrl().getFileObject());
        }
        System.exit(0);
    }

    /**
     * Prints each action of the group with its menu path, collecting them when actions is given.
     */
    private static void list(String path, ActionGroup group, List<BrowserAction> actions)
    {
        for (Object item : group.getItems()) {
            if (item instanceof ActionGroup) {
                list(path + " > " + ((ActionGroup) item).getName(), (ActionGroup) item, actions);
            }
            else {
                BrowserAction action = (BrowserAction) item;
                System.out.println(path + " > " + action.getName()
                    + (action.getSmallIcon() == null ? " (no icon)" : " (icon)"));
                if (actions != null)
                    actions.add(action);
            }
        }
    }
}
