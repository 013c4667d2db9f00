/*
 * A modal Swing dialog, shared as one instance, collects a JRun home, a deployment descriptor path
 * and a jar name for the integrator's current project, and on Finish writes an EJB jar from them.
 * setIntegrator has to run before Finish is clicked. It stores the integrator that finish() later
 * asks for the output directory, and it fills the project, jar-name and descriptor fields.
 * finish() checks the JRun home and then the descriptor. It collects the .class files under the
 * output directory and hands them, with the descriptor, to Util.packageEjbJar. It then adds the
 * jar to the project and refreshes it. An IntegratorException or IOException shows on the message
 * line and leaves the dialog open.
 */
package solberel.ide.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solberel.ide.Integrator;
import solberel.ide.IntegratorException;
import solberel.install.util.Util;

/**
 * The JRun EJB Wizard: packages the current project's compiled classes and its deployment
 * descriptor into an EJB jar in a JRun server directory, and adds the jar to the project.
 */
public class JRunWizard extends JDialog
{
    /**
     * Every caller of getJRunWizard shares this one dialog, so text typed into its fields, such as
     * the JRun home, is still there the next time it opens.
     */
    private static JRunWizard wizard = null;

    /**
     * Null until setIntegrator runs; finish() only reaches it after both input checks pass.
     */
    private Integrator integrator = null;

    /**
     * Package-private; JRunWizardTest, in the same package, reads and sets these fields directly.
     */
    JTextField project = new JTextField(30);
    JTextField jrunHome = new JTextField(30);
    JTextField descriptor = new JTextField(30);
    JTextField ejbJar = new JTextField(30);
    /**
     * Starts as one space, and setIntegrator resets it to one, because an empty JLabel has no
     * preferred height.
     */
    JLabel message = new JLabel(" ");
    JButton finish = new JButton(Util.getString("wizard.finish"));
    JButton cancel = new JButton(Util.getString("wizard.cancel"));

    /**
     * The one wizard, created on the first call.
     */
    public static JRunWizard getJRunWizard()
    {
        // Created lazily; later calls return the same dialog, still bound to whatever integrator
        // it was given last.
        if (wizard == null)
            wizard = new JRunWizard();
        return wizard;
    }

    private JRunWizard()
    {
        // A null owner frame with modal set to true: setVisible(true) blocks its caller until the
        // dialog is hidden.
        super((Frame) null, Util.getString("wizard.title"), true);

        // The project name only ever comes from setIntegrator.
        Util.setTextEditable(project, false);
        // Four rows of label and field pairs with 5-pixel gaps; GridLayout fills them left to
        // right in the order addField is called.
        JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
        addField(fields, "wizard.project", project);
        addField(fields, "wizard.jrunHome", jrunHome);
        addField(fields, "wizard.descriptor", descriptor);
        addField(fields, "wizard.ejbJar", ejbJar);

        JPanel buttons = new JPanel();
        buttons.add(finish);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);

        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                finish();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel only hides the dialog; it is not disposed, so getJRunWizard can show it
                // again.
                setVisible(false);
            }
        });
        pack();
    }

    /**
     * Adds the label for the bundle key, then the field, which land in the left and right cells of
     * the next grid row.
     */
    private static void addField(JPanel panel, String key, JTextField field)
    {
        panel.add(new JLabel(Util.getString(key)));
        panel.add(field);
    }

    /**
     * Binds the wizard to the integrator's current project and fills the fields from it; the
     * JRun home keeps what the user typed last.
     */
    public void setIntegrator(Integrator integrator) throws IntegratorException
    {
        // The integrator is stored before the calls that can throw, so after an exception the
        // dialog stays bound to it while the fields keep their old text.
        this.integrator = integrator;
        String name = integrator.getCurrentProject();
        project.setText(name);
        // For example, project "shop" gives the jar name "shop.jar".
        ejbJar.setText(name + ".jar");
        // Defaults to META-INF/ejb-jar.xml under the source directory, for example
        // src/META-INF/ejb-jar.xml.
        descriptor.setText(new File(integrator.getSourceDirectory(),
            "META-INF" + File.separator + "ejb-jar.xml").getPath());
        // Clears any message left over from an earlier finish().
        message.setText(" ");
    }

    /**
     * Writes the EJB jar into the JRun home's default server, or says on the message line why it
     * cannot.
     */
    void finish()
    {
        String home = jrunHome.getText();
        File ejbJarXml = new File(descriptor.getText());
        // The home passes if either check accepts it. UtilTest shows that a home with lib/jrun.jar
        // and a servers directory passes isJRun4x.
        if (!Util.isJRun4x(home) && !Util.isJRun3Home(home)) {
            message.setText(Util.getString("wizard.badJRunHome") + " " + home);
            return;
        }
        // A directory or a missing path fails this check; both returns come before anything is
        // written.
        if (!ejbJarXml.isFile()) {
            message.setText(Util.getString("wizard.noDescriptor") + " " + ejbJarXml);
            return;
        }
        try {
            File outDir = integrator.getOutputDirectory();
            Vector beanfiles = new Vector();
            // Gathers every .class file at any depth under outDir; other files, such as notes.txt
            // in the test, are left out.
            addClassFiles(outDir, beanfiles);
            // The jar goes to <home>/servers/default/<jar name>, for example
            // jrun/servers/default/shop.jar.
            File jar = new File(home + File.separator + "servers" + File.separator + "default",
                ejbJar.getText());
            // UtilTest shows that entries are named relative to outDir, that a listed file which
            // does not exist is skipped, and that the descriptor is stored as
            // META-INF/ejb-jar.xml.
            Util.packageEjbJar(jar.getPath(), outDir, beanfiles, ejbJarXml.getPath());
            integrator.addFile(jar);
            integrator.refreshProject(integrator.getCurrentProject());
            Util.log(Util.getString("wizard.written") + " " + jar);
            // The dialog is hidden only on success.
            setVisible(false);
        }
        catch (IntegratorException | IOException e) {
            message.setText(Util.getString("wizard.failed") + " " + e.getMessage());
        }
    }

    /**
     * Depth-first walk. listFiles returns null for a path that is not a readable directory, and
     * that branch then ends without an error.
     */
    private static void addClassFiles(File dir, Vector files)
    {
        File[] list = dir.listFiles();
        if (list == null)
            return;
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory())
                addClassFiles(list[i], files);
            else if (list[i].getName().endsWith(".class"))
                files.addElement(list[i]);
        }
    }
}
