/*
 * Unit tests for Util's static helpers. They cover recognising JRun, Java and JDK homes, matching
 * JRun env-entry names, bundle messages, the DEBUG switch over printing, copying, relative paths,
 * string helpers, opening a browser, Swing helpers, building and trimming EJB jars, and finding
 * java launchers. Most files live under the per-test TemporaryFolder. Two tests use fixed names
 * relative to the working directory, and the static DEBUG flag is put back to true after the test
 * that changes it.
 */
package solberel.install.util;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent directories first, so a path like jrun/lib/jrun.jar is written in one
     * call; an existing file is overwritten.
     */
    private File file(String path, String text) throws IOException {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void recognisesJRunJavaAndJdkHomes() throws IOException {
        String home = tmp.newFolder("jrun").getPath();
        // An empty folder is not a JRun home.
        assertFalse(Util.isJRun4x(home));
        file("jrun/lib/jrun.jar", "");
        assertFalse("no servers directory", Util.isJRun4x(home));
        new File(home, "servers").mkdir();
        assertTrue(Util.isJRun4x(home));
        assertFalse("3.x needs lib/ejipt.jar too", Util.isJRun3Home(home));
        file("jrun/lib/ejipt.jar", "");
        assertTrue(Util.isJRun3Home(home));

        String java = tmp.newFolder("java").getPath();
        // isJavaHome accepts the folder once lib/rt.jar exists; isJDKHome accepts it once
        // lib/tools.jar is added beside it.
        assertFalse(Util.isJavaHome(java));
        assertFalse(Util.isJDKHome(java));
        file("java/lib/rt.jar", "");
        assertTrue(Util.isJavaHome(java));
        file("java/lib/tools.jar", "");
        assertTrue(Util.isJDKHome(java));
    }

    @Test
    public void matchesJRunEnvEntries() {
        // The accepted forms shown are ejipt.<name>SQL, ejipt.<name>.source and
        // ejipt.<name>SQL.paramTypes. Null, a bare ejipt, four parts, another prefix, and other
        // second or third parts are refused.
        assertTrue(Util.matchJRunEnvEntry("ejipt.storeSQL"));
        assertTrue(Util.matchJRunEnvEntry("ejipt.findAll.source"));
        assertTrue(Util.matchJRunEnvEntry("ejipt.myQuerySQL.paramTypes"));
        assertFalse(Util.matchJRunEnvEntry(null));
        assertFalse(Util.matchJRunEnvEntry("ejipt"));
        assertFalse(Util.matchJRunEnvEntry("ejipt.findAll.source.x"));
        assertFalse(Util.matchJRunEnvEntry("other.findAll"));
        assertFalse(Util.matchJRunEnvEntry("ejipt.deploy"));
        assertFalse(Util.matchJRunEnvEntry("ejipt.findAll.color"));
    }

    @Test
    public void readsMessagesFromTheResourceBundle() throws Exception {
        assertEquals("JRun EJB Wizard", Util.getString("wizard.title"));
        try {
            // A missing key throws MissingResourceException rather than returning a default.
            Util.getString("no.such.key");
            fail();
        } catch (MissingResourceException e) {
        }
        // checkNull passes a non-null value silently; for null it throws an exception whose
        // message is the key's bundle text.
        Util.checkNull("x", "wizard.title");
        try {
            Util.checkNull(null, "wizard.title");
            fail();
        } catch (Exception e) {
            assertEquals("JRun EJB Wizard", e.getMessage());
        }
    }

    @Test
    public void printsNothingOnceDebugIsFalse() {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        System.setErr(new PrintStream(captured, true));
        try {
            // While DEBUG is false, every log, debug, print and trace helper writes nothing to
            // either stream.
            Util.DEBUG = false;
            Exception e = new Exception("boom");
            Util.log("a");
            Util.log("logger", "a");
            Util.debug("a", e);
            Util.debug(e);
            Util.println("a");
            Util.println(1);
            Util.print("a");
            Util.print(1);
            Util.printArray(new Object[] {"a"});
            Util.printStackTrace(e);
            assertEquals("", captured.toString());
            Util.DEBUG = true;
            Util.log("shown");
            assertTrue(captured.toString().contains("shown"));
        } finally {
            // Restored even if an assertion fails, because DEBUG is static and other tests print
            // through these helpers.
            Util.DEBUG = true;
            System.setOut(out);
            System.setErr(err);
        }
    }

    @Test
    public void copiesFilesAndStreams() throws Exception {
        // Byte i is (byte) i, so the pattern wraps every 256 bytes and a lost or shifted chunk
        // would show in the comparison.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Util.copy(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());

        File to = file("to.txt", "kept");
        try {
            // A missing source throws before the target is touched, so the target keeps "kept".
            Util.copyFile(new File(tmp.getRoot(), "missing"), to);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("kept", read(to));
        }
        // An existing target is overwritten, not appended to.
        Util.copyFile(file("from.txt", "copied"), to);
        assertEquals("copied", read(to));
    }

    @Test
    public void mainAppendsTestAndHello() throws Exception {
        // the tests run in target/, where Util.main's file name is one plain file on Unix
        File f = new File("c:\\temp\\testappend");
        // Writes "old" first, so the result proves main appends its lines rather than replacing
        // the file.
        Files.write(f.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
        Util.main(new String[0]);
        assertEquals(Arrays.asList("old", "test", "hello"), Files.readAllLines(f.toPath()));
    }

    @Test
    public void getsRelativePaths() throws Exception {
        // Neither path needs to exist; the result comes from the path names.
        File dir = new File("/a/b");
        String sep = File.separator;
        // From /a/b to /a/c/d.txt climbs one level, giving ../c/d.txt with the platform separator.
        assertEquals(".." + sep + "c" + sep + "d.txt", Util.getRelativePath(dir, new File("/a/c/d.txt")));
        assertEquals("c" + sep + "d.txt", Util.getRelativePath(dir, new File("/a/b/c/d.txt")));
        assertEquals("d.txt", Util.getRelativePath(dir, new File("/a/b/d.txt")));
        // The same path on both sides gives the empty string.
        assertEquals("", Util.getRelativePath(dir, dir));
        try {
            // A null base throws FileNotFoundException.
            Util.getRelativePath(null, dir);
            fail();
        } catch (FileNotFoundException e) {
        }
    }

    /**
     * Fails after ten seconds instead of hanging.
     */
    @Test(timeout = 10000)
    public void helpsWithStrings() {
        assertEquals("", Util.checkNullString(null));
        assertEquals("a", Util.checkNullString("a"));
        // Text before the last separator: "a/b/c" gives "a/b". Without a separator the whole
        // string comes back, and null gives "".
        assertEquals("a/b", Util.getFirstSubString("a/b/c", "/"));
        assertEquals("abc", Util.getFirstSubString("abc", "/"));
        assertEquals("", Util.getFirstSubString(null, "/"));
        // Text after the last separator, which may be longer than one character ("a::b" gives
        // "b"). A null separator gives "".
        assertEquals("c", Util.getLastSubString("a/b/c", "/"));
        assertEquals("abc", Util.getLastSubString("abc", "/"));
        assertEquals("", Util.getLastSubString("abc", null));
        assertEquals("b", Util.getLastSubString("a::b", "::"));
        // Every occurrence is replaced; the replacement ".." is not itself searched again, so
        // "a.b" becomes "a..b".
        assertEquals("a--b--c", Util.replaceString("a.b.c", ".", "--"));
        assertEquals("a..b", Util.replaceString("a.b", ".", ".."));
        Util.wrongReplaceString("a.b", ".", "..");
        // The delimiter follows each element, the last one included.
        assertEquals("a;b;", Util.arrayToString(new String[] {"a", "b"}, ';'));
        // Only the String elements are kept, in order; with none, as for an empty vector, the
        // result is null.
        assertArrayEquals(new String[] {"a", "b"},
            Util.toStringArray(new Vector(Arrays.asList("a", 1, "b"))));
        assertNull(Util.toStringArray(new Vector(Collections.singletonList(1))));
        assertNull(Util.toStringArray(new Vector()));
    }

    @Test
    public void showsHtmlInTheBrowser() throws Exception {
        // surefire puts stubs/bin, with the netscape stand-in, first on PATH
        File log = new File("netscape.log");
        // Deleting a log left from an earlier run makes the poll below wait for this run's output.
        log.delete();
        Util.showHtml("http://localhost/index.html");
        // The launched process writes the log in its own time, so the test polls for up to about
        // ten seconds.
        for (int i = 0; i < 100 && !log.exists(); i++)
            Thread.sleep(100);
        assertEquals("http://localhost/index.html\n", read(log));
    }

    @Test
    public void helpsWithSwing() {
        JWindow win = new JWindow();
        win.setSize(200, 100);
        // Centred by (screen − window) / 2: on a 1920×1080 screen a 200×100 window goes to (860,
        // 490).
        Util.centerWindow(win);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(new Point((d.width - 200) / 2, (d.height - 100) / 2), win.getLocation());
        win.dispose();

        JPanel outer = new JPanel();
        JPanel inner = new JPanel();
        JTextField field = new JTextField();
        inner.add(field);
        outer.add(inner);
        // The state reaches nested containers, and a disabled text field takes the
        // SystemColor.control background.
        Util.setUIState(outer, false);
        assertFalse(inner.isEnabled());
        assertFalse(field.isEnabled());
        assertEquals(SystemColor.control, field.getBackground());
        Util.setUIState(outer, true);
        assertTrue(field.isEnabled());

        // A read-only field also gets the control background.
        Util.setTextEditable(field, false);
        assertFalse(field.isEditable());
        assertEquals(SystemColor.control, field.getBackground());
    }

    /**
     * Entries come back in jar order, so the assertions below also check order.
     */
    private static List<String> entries(File jar) throws IOException {
        List<String> names = new ArrayList<String>();
        JarFile jf = new JarFile(jar);
        for (JarEntry e : Collections.list(jf.entries()))
            names.add(e.getName());
        jf.close();
        return names;
    }

    @Test
    public void packagesAndTrimsEjbJars() throws Exception {
        File classes = tmp.newFolder("classes");
        Vector beans = new Vector();
        beans.add(file("classes/com/x/A.class", "A"));
        // A listed class file that does not exist is skipped without an error.
        beans.add(new File(classes, "com/x/Missing.class"));
        beans.add(file("classes/B.class", "B"));
        String dd = file("ejb-jar.xml", "<ejb-jar/>").getPath();
        File jar = new File(tmp.getRoot(), "beans.jar");

        Util.packageEjbJar(jar.getPath(), classes, beans, dd);
        // Names are relative to the classes folder and follow the vector's order, with the
        // descriptor last under META-INF.
        assertEquals(Arrays.asList("com/x/A.class", "B.class", "META-INF/ejb-jar.xml"), entries(jar));

        // Returns the number of entries left: 3 − 1 = 2.
        assertEquals(2, Util.removeJarEntries(jar.getPath(), new String[] {"B.class"}));
        assertEquals(Arrays.asList("com/x/A.class", "META-INF/ejb-jar.xml"), entries(jar));

        // The existing descriptor entry is replaced, not duplicated, and now holds the new
        // content.
        Util.addEjbJarXmlEntry(jar, file("new.xml", "<new/>"));
        assertEquals(Arrays.asList("com/x/A.class", "META-INF/ejb-jar.xml"), entries(jar));
        JarFile jf = new JarFile(jar);
        JarEntry e = jf.getJarEntry("META-INF/ejb-jar.xml");
        assertEquals("<new/>", new String(readAll(jf, e), StandardCharsets.UTF_8));
        jf.close();

        // Removing every entry leaves 0 and deletes the jar file itself.
        assertEquals(0, Util.removeJarEntries(jar.getPath(),
            new String[] {"com/x/A.class", "META-INF/ejb-jar.xml"}));
        assertFalse(jar.exists());
        // Adding the descriptor to a jar that does not exist creates one holding only that entry.
        Util.addEjbJarXmlEntry(jar, new File(dd));
        assertEquals(Collections.singletonList("META-INF/ejb-jar.xml"), entries(jar));
    }

    @Test
    public void keepsTheManifestAndLeavesACorruptJarAlone() throws Exception {
        File jar = new File(tmp.getRoot(), "app.jar");
        Manifest mf = new Manifest();
        mf.getMainAttributes().putValue("Manifest-Version", "1.0");
        JarOutputStream jo = new JarOutputStream(new FileOutputStream(jar), mf);
        for (String name : new String[] {"A.class", "B.class", "C.class"}) {
            jo.putNextEntry(new JarEntry(name));
            jo.write(name.getBytes(StandardCharsets.UTF_8));
        }
        jo.close();

        // The manifest is not counted: A and B remain, so the result is 2.
        assertEquals(2, Util.removeJarEntries(jar.getPath(), new String[] {"C.class"}));
        Util.addEjbJarXmlEntry(jar, file("ejb-jar.xml", "<ejb-jar/>"));
        // The manifest stays first, and the descriptor is appended at the end.
        assertEquals(Arrays.asList(JarFile.MANIFEST_NAME, "A.class", "B.class", "META-INF/ejb-jar.xml"),
            entries(jar));
        // The manifest can be removed by name, which leaves three counted entries.
        assertEquals(3, Util.removeJarEntries(jar.getPath(), new String[] {JarFile.MANIFEST_NAME}));
        assertEquals(Arrays.asList("A.class", "B.class", "META-INF/ejb-jar.xml"), entries(jar));

        // a wrong checksum in the data descriptor after A.class's data
        byte[] bytes = Files.readAllBytes(jar.toPath());
        // Stops at the first match, so only one entry's checksum is changed.
        for (int i = 0; i < bytes.length; i++)
            if (bytes[i] == 'P' && bytes[i + 1] == 'K' && bytes[i + 2] == 7 && bytes[i + 3] == 8) {
                bytes[i + 4]++;
                break;
            }
        Files.write(jar.toPath(), bytes);
        // Rewriting the jar reads each entry through, so the bad checksum surfaces as a
        // ZipException.
        try {
            Util.removeJarEntries(jar.getPath(), new String[] {"B.class"});
            fail();
        } catch (ZipException expected) {
        }
        // The failed removal leaves the jar byte for byte as it was.
        assertArrayEquals(bytes, Files.readAllBytes(jar.toPath()));
    }

    private static byte[] readAll(JarFile jf, JarEntry e) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Util.copy(jf.getInputStream(e), out);
        return out.toByteArray();
    }

    @Test
    public void findsJavaLaunchers() throws IOException {
        File java = file("jdk/bin/java", "");
        file("jdk/bin/javac", "");
        file("other/java", "");
        // A link from jdk/back to the root makes a directory cycle, which loadJdk must get through
        // without looping.
        Files.createSymbolicLink(new File(tmp.getRoot(), "jdk/back").toPath(), tmp.getRoot().toPath());
        Vector found = new Vector();
        Util.loadJdk(tmp.getRoot(), found);
        // Only jdk/bin/java is found, not other/java, and it is reported once as an absolute path.
        assertEquals(Collections.singletonList(java.getAbsolutePath()), found);
    }
}
