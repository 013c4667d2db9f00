/*
 * Static helpers that check whether a directory looks like a server or Java installation by the
 * files it holds, trim and rewrite strings and paths, print console output gated by the DEBUG
 * flag, launch external viewers, switch whole Swing component trees on or off, and build or
 * rewrite jar archives. Every byte copy, for plain files and jar entries alike, goes through copy,
 * which reads into one static buffer shared by all callers. getRelativePath supplies the entry
 * names for packaging. The jar-rewriting methods read an archive's entries and manifest before
 * writing the result back to the same path. Message text comes from a resource bundle that is
 * loaded on first use.
 */
package solberel.install.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

import javax.swing.text.JTextComponent;

public class Util {
    /**
     * Gates every log, debug and print helper below; while it is false they print nothing. It is
     * public and mutable, so any caller can switch output at run time.
     */
    public static boolean DEBUG = true;

    private static final int BUFFER_SIZE = 2048;

    /**
     * Cached bundle; it stays null until getString first runs.
     */
    private static ResourceBundle rb = null;

    /**
     * One buffer shared by every copy call, so concurrent copies would write into the same array.
     */
    private static byte[] buffer = new byte[BUFFER_SIZE];

    public Util() {

    }

    /**
	* check if the home dir is a legal jrun 4.x home dir
	* @param jrunHome
	* @return boolean
	 */
    public static boolean isJRun4x(String jrunHome) {
        // A directory counts as a home here when lib/jrun.jar exists and servers exists as a
        // directory.
        File jrunJar =
            new File(
                jrunHome
                    + File.separator
                    + "lib"
                    + File.separator
                    + "jrun.jar");
        File serversDir =
            new File(jrunHome + File.separator + "servers");

        // Any directory that passes isJRun3Home also passes these checks, because they are a
        // subset of its own, so isJRun3Home has to be tried first to tell the two kinds apart.
        if (!jrunJar.exists())
            return false;

        if (!serversDir.exists() || !serversDir.isDirectory())
            return false;

        return true;
    }

    /**
	* check if the home dir is a legal jrun 3.x home dir
	* @param jrunHome
	* @return boolean
	 */
    public static boolean isJRun3Home(String jrunHome) {
        File jrunHomeDir = new File(jrunHome);
        File jrunJar =
            new File(
                jrunHome
                    + File.separator
                    + "lib"
                    + File.separator
                    + "jrun.jar");
        File ejiptJar =
            new File(
                jrunHome
                    + File.separator
                    + "lib"
                    + File.separator
                    + "ejipt.jar");
        File serversDir =
            new File(jrunHome + File.separator + "servers");

        // These are the same checks as isJRun4x, plus a required lib/ejipt.jar.
        if (!jrunJar.exists())
            return false;
        if (!ejiptJar.exists())
            return false;

        if (!serversDir.exists() || !serversDir.isDirectory())
            return false;

        return true;
    }

    /**
	* check if the home dir is a legal java home dir (jre)
	* @param javaHome
	* @return boolean
	 */
    public static boolean isJavaHome(String javaHome) {
        File rtJar =
            new File(
                javaHome
                    + File.separator
                    + "lib"
                    + File.separator
                    + "rt.jar");
        // Only lib/rt.jar is looked for; whether javaHome itself is a directory is not checked on
        // its own.
        return rtJar.exists();
    }

    /**
	* check if the home dir is a legal jdk home dir
	* @param javaHome
	* @return boolean
	 */
    public static boolean isJDKHome(String javaHome) {
        File toolsJar =
            new File(
                javaHome
                    + File.separator
                    + "lib"
                    + File.separator
                    + "tools.jar");
        // The home is judged only by whether lib/tools.jar exists.
        return toolsJar.exists();
    }

    /**
     * Accepts keys of two or three dot-separated parts: the literal ejipt, then an SQL action
     * name, then optionally one of source, params, paramTypes or fields. For example
     * "ejipt.findByName" and "ejipt.loadSQL.params" pass, while "jrun.loadSQL" and "ejipt" fail.
     */
    public static boolean matchJRunEnvEntry(String envEntry) {
        if (isNullString(envEntry))
            return false;

        StringTokenizer st = new StringTokenizer(envEntry, ".");
        int cnt = st.countTokens();
        // Keys with one part or more than three are rejected here, so the nextToken calls below
        // never run past the last token.
        if (cnt <= 1 || cnt > 3)
            return false;

        String server = "";
        String action = "";
        String property = "";
        // With two or three tokens, this loop body runs exactly once.
        while (st.hasMoreTokens()) {
            server = st.nextToken();
            action = st.nextToken();
            if (cnt == 3)
                property = st.nextToken();
        }

        if (!(server.equals("ejipt")))
            return false;

        // An action passes if it starts with one of the listed prefixes or ends with SQL. For
        // example, createSQLForTable passes on its prefix and updateSQL passes on its ending.
        if ((!action.startsWith("createSQL"))
            && (!action.startsWith("postCreateSQL"))
            && (!action.startsWith("loadSQL"))
            && (!action.startsWith("storeSQL"))
            && (!action.startsWith("removeSQL"))
            && (!action.startsWith("find"))
            && (!action.endsWith("SQL")))
            return false;

        // A two-part key leaves property empty, and the empty value passes this test.
        if (!property.equals("")
            && !property.equals("source")
            && !property.equals("params")
            && !property.equals("paramTypes")
            && !property.equals("fields"))
            return false;

        return true;
    }

    public static void checkNull(Object obj, String resBundleException)
        throws Exception {
        // The exception message is the bundle text for the given key. A key missing from the
        // bundle makes getString throw MissingResourceException instead.
        if (obj == null)
            throw new Exception(getString(resBundleException));
    }

    public static boolean isNullString(String str) {
        if (str == null || str.length() <= 0)
            return true;

        return false;
    }

    public static String getString(String key) {
        // ResourceBundle.getBundle throws MissingResourceException when no bundle named resource
        // can be found, and rb then stays null, so the lookup is retried on the next call.
        if (rb == null)
            rb = ResourceBundle.getBundle("resource");
        return rb.getString(key);
    }

    // Message utility methods.
    public static void log(String msg) {
        // The default logger name carries leading and trailing spaces because the two-argument
        // form joins the name directly to the date.
        if (DEBUG)
            log(" JRunWizard Log ", msg);
    }

    public static void log(String logger, String msg) {
        if (DEBUG)
            System.out.println(
                "[" + new Date() + logger + "]: " + msg);
    }

    public static void debug(String msg, Exception e) {
        if (DEBUG) {
            log(msg + ": " + e);
            e.printStackTrace();
        }
    }

    public static void debug(Exception e) {
        // The log text holds both the message and the exception's toString, and the stack trace
        // follows it.
        debug(e.getMessage() + " : " + e, e);
    }

    public static void println(Object obj) {
        if (DEBUG)
            System.out.println(obj);
    }
    public static void println(int i) {
        if (DEBUG)
            System.out.println(i);
    }

    public static void print(Object obj) {
        if (DEBUG)
            System.out.print(obj);
    }

    public static void print(int i) {
        if (DEBUG)
            System.out.print(i);
    }

    public static void printArray(Object[] arr) {
        if (!DEBUG)
            return;
        if (arr == null)
            return;
        // Each element goes on its own line. A null array prints nothing.
        for (int i = 0; i < arr.length; i++)
            System.out.println(arr[i]);
    }

    public static void printStackTrace(Exception e) {
        if (DEBUG)
            e.printStackTrace();
    }

    public static void copyFile(File copyfrom, File copyto)
        throws IOException
    {
        // The existence check gives a message that names the path before any stream is opened.
        if (!copyfrom.exists())
            throw new FileNotFoundException(
                copyfrom + " does not exist.");

        FileInputStream fis = new FileInputStream(copyfrom);
        // The nested finally blocks close the input stream even when opening or writing the output
        // fails. An existing copyto is overwritten.
        try {
            FileOutputStream fos = new FileOutputStream(copyto);
            try {
                copy(fis, fos);
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * Neither stream is closed here, so the caller owns both. Reading stops when read returns -1.
     * For a JarInputStream that marks the end of the current entry, and addEjbJarXmlEntry relies
     * on this.
     */
    public static void copy(InputStream in, OutputStream out)
        throws IOException {

        int len = 0;
        while (len != -1) {
            try {
                len = in.read(buffer, 0, buffer.length);
            }
            catch (EOFException eof) {
                eof.printStackTrace();
                return;
            }
            if (len != -1)
                out.write(buffer, 0, len);
        }
    }

    /**
     * Builds a path from relativeToDir to actualFile by climbing from relativeToDir one level at a
     * time, adding a ".." for each level, until one of its ancestors is also an ancestor of
     * actualFile. For example, /a/b and /a/c/d.txt fail on the first round; the next round uses /a
     * with prefix "../", meets /a after adding c, and returns "../c/d.txt". Comparisons use
     * File.equals, which compares path strings, so both arguments need the same form.
     */
    public static String getRelativePath(
        File relativeToDir,
        File actualFile)
        throws Exception {

        if (relativeToDir == null)
            throw new FileNotFoundException(
                "First argument cannot be null");

        if (relativeToDir.equals(actualFile))
            return "";

        String relStr = "";
        File relParent = relativeToDir;
        File actParent = actualFile.getParentFile();

        // A file with no parent is treated as its own parent, so the walk still has a starting
        // directory.
        if (actParent == null)
            actParent = actualFile;

        // A file directly inside relativeToDir is returned by its bare name.
        if (relParent.equals(actParent))
            return actualFile.getName();

        boolean found = false;
        String relPrefix = "";
        String relName = actualFile.getName();

        // This absolute copy lets each outer round restart the upward walk from the file's own
        // parent.
        File tempParent = new File(actParent.getAbsolutePath());

        while (relParent != null) {
            while (actParent != null) {
                if (relParent.equals(actParent)) {
                    found = true;
                    break;
                }
                // Each level climbed on the file's side puts that directory's name in front, so
                // relName grows from the file name upward.
                relName =
                    actParent.getName()
                        + File.separator
                        + relName;
                actParent = actParent.getParentFile();
            }

            if (found) {
                relStr = relPrefix + relName;
                break;
            }

            // Nothing matched at this level, so the walk moves relativeToDir one level up and
            // resets the file-side walk. Each such step adds one "../".
            relParent = relParent.getParentFile();
            actParent = new File(tempParent.getAbsolutePath());
            relName = actualFile.getName();
            relPrefix =
                relPrefix + ".." + File.separator;
        }

        // The result stays empty when the two paths share no ancestor, for example when they sit
        // under different filesystem roots.
        return relStr;
    }

    public static String checkNullString(String str) {
        if (str == null)
            return "";
        else
            return str;
    }

    /**
     * Returns the text before the last occurrence of str. For example, ("a/b/c", "/") gives "a/b".
     * It returns the whole string when str is absent and an empty string when either argument is
     * null.
     */
    public static String getFirstSubString(
        String mainstr,
        String str) {
        if (mainstr == null || str == null)
            return "";
        if (mainstr.lastIndexOf(str) == -1)
            return mainstr;
        else
            return mainstr.substring(0, mainstr.lastIndexOf(str));
    }

    /**
     * Text after the last occurrence of str. For example, ("a/b/c", "/") gives "c".
     */
    public static String getLastSubString(
        String mainstr,
        String str) {
        if (mainstr == null || str == null)
            return "";
        if (mainstr.lastIndexOf(str) == -1)
            return mainstr;
        else
            return mainstr.substring(
                mainstr.lastIndexOf(str) + str.length());
    }

    /**
     * Replaces every occurrence, scanning on after each inserted newstr, so a newstr that contains
     * oldstr is not replaced again.
     */
    public static String replaceString(
        String mainstr,
        String oldstr,
        String newstr) {
        // For example, ("a.b.c", ".", "::") gives "a::b::c": each search resumes just after the
        // inserted "::".
        int begin = 0;
        int end = 0;
        while (mainstr.indexOf(oldstr, end) != -1) {
            begin = mainstr.indexOf(oldstr, end);
            end = begin + oldstr.length();
            mainstr =
                mainstr.substring(0, begin)
                    + newstr
                    + mainstr.substring(end);
            end = begin + newstr.length();
        }
        return mainstr;
    }

    public static void wrongReplaceString(
        String mainstr,
        String oldstr,
        String newstr) {
        int begin = 0;
        int end = 0;
        while (mainstr.indexOf(oldstr, end) != -1) {
            begin = mainstr.indexOf(oldstr, end);
            end = begin + oldstr.length();
            mainstr =
                mainstr.substring(0, begin)
                    + newstr
                    + mainstr.substring(end);
            end = begin + newstr.length();
        }
    }

    /**
     * A separator follows every element, including the last. For example, {"a", "b"} with ','
     * gives "a,b,", and an empty array gives "".
     */
    public static String arrayToString(String[] names, char sep) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            sb.append(sep);
        }

        return sb.toString();

    }

    /**
     * Elements that are not Strings are skipped. The method returns null rather than an empty
     * array when the vector is null or empty, or when it holds no Strings.
     */
    public static String[] toStringArray(Vector v) {
        if ((v == null) || (v.size() <= 0))
            return null;
        Vector v1 = new Vector();
        int i = 0;
        for (i = 0; i < v.size(); i++)
            if (v.elementAt(i) instanceof String)
                v1.addElement(v.elementAt(i));
        if (v1.size() <= 0)
            return null;
        String[] strArr = new String[v1.size()];
        for (i = 0; i < v1.size(); i++)
            strArr[i] = (String) v1.elementAt(i);

        return strArr;
    }

    public static void showHtml(String url) throws Exception {
        String osName = System.getProperty("os.name");
        String[] cmd = new String[3];

        // os.name is matched exactly, so only these four Windows names use a shell. Every other
        // system, newer Windows names included, goes to the final branch.
        if (osName.equals("Windows NT")
            || osName.equals("Windows 2000")) {
            cmd[0] = "cmd.exe";
            cmd[1] = "/C";
            cmd[2] = url;
        }
        else if (
            osName.equals("Windows 95")
                || osName.equals("Windows 98")) {
            cmd[0] = "command.com";
            cmd[1] = "/C";
            cmd[2] = url;
        }
        else {
            // The command is the netscape program with the url and a trailing empty argument.
            cmd[0] = "netscape";
            cmd[1] = url;
            cmd[2] = "";
        }
        Runtime rt = Runtime.getRuntime();
        rt.exec(cmd);
    }

    public static void showText(File f) throws Exception {
        String osName = System.getProperty("os.name");
        String[] cmd = new String[2];

        // Both Windows branches open the file in notepad.exe.
        if (osName.equals("Windows NT")
            || osName.equals("Windows 2000")) {
            cmd[0] = "notepad.exe";
            cmd[1] = f.getAbsolutePath();
        }
        else if (
            osName.equals("Windows 95")
                || osName.equals("Windows 98")) {
            cmd[0] = "notepad.exe";
            cmd[1] = f.getAbsolutePath();
        }
        else {
            // On other systems the file is paged with more inside an xterm, and -hold keeps that
            // window open after more exits.
            cmd = new String[] {"xterm", "-hold", "-e", "more", f.getAbsolutePath()};
        }
        Runtime rt = Runtime.getRuntime();
        rt.exec(cmd);
    }

    public static void centerWindow(Window win) {
        Dimension d =
            Toolkit.getDefaultToolkit().getScreenSize();
        // With a 1024x768 screen and a 400x300 window, this gives (312, 234). The position goes
        // negative when the window is larger than the screen.
        int xpos = (d.width - win.getSize().width) / 2;
        int ypos = (d.height - win.getSize().height) / 2;
        win.setLocation(xpos, ypos);
    }

    /**
     * The walk is depth first: each child's own children are handled before the child itself. The
     * container passed in is left unchanged.
     */
    public static void setUIState(Container comp, boolean enable) {
        Component[] allcomps = comp.getComponents();
        for (int i = 0; i < allcomps.length; i++) {
            if (allcomps[i] instanceof Container)
                setUIState((Container) allcomps[i], enable);
            setTextEnable(allcomps[i], enable);
        }
    }

    public static void setTextEnable(Component comp, boolean enable) {
        comp.setEnabled(enable);
        // A disabled text component gets the system control background and an enabled one gets
        // white. Other components only change their enabled flag.
        if (comp instanceof JTextComponent && enable == false)
            comp.setBackground(SystemColor.control);
        else if (comp instanceof JTextComponent)
            comp.setBackground(Color.white);
    }

    public static void setTextEditable(JTextComponent comp, boolean editable) {
        comp.setEditable(editable);
        // Read-only text gets the control background and editable text gets white.
        if (comp instanceof JTextComponent && editable == false)
            comp.setBackground(SystemColor.control);
        else if (comp instanceof JTextComponent)
            comp.setBackground(Color.white);
    }

    /**
     * Writes each File in beanfiles into a new jar, naming each entry by its path relative to
     * relativeDir with '/' separators, then adds the descriptor as META-INF/ejb-jar.xml. Every
     * element of beanfiles must be a File, or the cast throws. Any existing destFileName is
     * overwritten.
     */
    public static void packageEjbJar(
        String destFileName,
        File relativeDir,
        Vector beanfiles,
        String ejbJarXml) throws FileNotFoundException, IOException {


        FileOutputStream fo = new FileOutputStream(destFileName);
        JarOutputStream jo = new JarOutputStream(fo);

        for (int i = 0; i < beanfiles.size(); i++) {
            File jarfile = (File)beanfiles.elementAt(i);
            String relEntry = "";
            try {
                 relEntry = getRelativePath(relativeDir, jarfile);
                 relEntry = relEntry.replace(File.separatorChar, '/');
            } catch (Exception e) {
                 // A file whose relative path cannot be computed is skipped without a log line.
                 continue;
            }

             // A missing file is logged and left out, and packaging goes on with the rest.
             if (!jarfile.exists()) {
                  log(jarfile.getAbsolutePath() + " does not exist.");
             } else {
                  FileInputStream fin =
                      new FileInputStream(jarfile);
                  JarEntry jarEntry = new JarEntry(relEntry);
                  // Entries get the current time rather than the source file's modification time.
                  jarEntry.setTime(System.currentTimeMillis());

                  jo.putNextEntry(jarEntry);
                  copy(fin, jo);
                  jo.closeEntry();
                  fin.close();
              }
         }


        // The descriptor is always the last entry. A missing ejbJarXml file makes FileInputStream
        // throw FileNotFoundException after the bean entries have been written.
        String ejb_jar_name = "META-INF/ejb-jar.xml";
        JarEntry ejb_jar_xml_entry = new JarEntry(ejb_jar_name);
        ejb_jar_xml_entry.setTime(System.currentTimeMillis());
        jo.putNextEntry(ejb_jar_xml_entry);

        File ejbJarXmlFile = new File(ejbJarXml);
        FileInputStream ddFin =
            new FileInputStream(ejbJarXmlFile);
        copy(ddFin, jo);
        jo.closeEntry();
        ddFin.close();

        jo.flush();
        jo.close();
    }

    // Remove jar entries.  Return the number of entries left
    public static int removeJarEntries(
        String jarFileStr,
        String[] removeEntries) throws FileNotFoundException, IOException {


        // Rewrites the jar without the named entries by writing the kept ones to a temporary jar
        // and then copying that back over the original.
        File jarFile = new File(jarFileStr);
        File tempJarFile = null;

        // The temporary jar sits beside the original when the path has a parent directory, and
        // otherwise in user.dir, named as the jar name plus ".tmp".
        if (jarFile.getParentFile() != null &&
            jarFile.getParentFile().isDirectory())
            tempJarFile = new File(
                jarFile.getParentFile(),
                jarFile.getName() + ".tmp");
        else
            tempJarFile = new File(
                System.getProperty("user.dir"),
                jarFile.getName() + ".tmp");

        JarInputStream fin =
            new JarInputStream(new FileInputStream(jarFile));
        Vector remainingEntries = new Vector();
        // The stream hands the manifest over apart from the entries; it is kept unless removed.
        Manifest manifest = Arrays.asList(removeEntries).contains(JarFile.MANIFEST_NAME)
            ? null : fin.getManifest();

        try {

            while (true) {
                boolean found = false;

                // JarInputStream does not return the manifest as an entry, so this loop sees only
                // the other entries.
                JarEntry nextEntry = fin.getNextJarEntry();
                if (nextEntry == null)
                    break;

                for (int i = 0; i < removeEntries.length; i++) {
                    if (nextEntry.getName().equals(removeEntries[i])) {
                        found = true;
                        break;
                    }
                }

                if (!found)
                    remainingEntries.addElement(nextEntry);

            }
            fin.close();
        }
        catch (ZipException e) {
            fin.close();
            throw e;
        }
        catch (IOException e) {
            fin.close();
            throw e;
        }


        if (remainingEntries.size() > 0) {

            FileOutputStream fo =
                new FileOutputStream(tempJarFile);
            // Without a kept manifest, the rebuilt jar has none.
            JarOutputStream jo = manifest == null
                ? new JarOutputStream(fo) : new JarOutputStream(fo, manifest);
            // The entry contents are read again through JarFile, because the first pass has
            // already consumed the JarInputStream.
            JarFile origJarFile = new JarFile(jarFile);
            InputStream jarStream = null;

            for (int i = 0; i < remainingEntries.size(); i++) {
                JarEntry entry =
                    (JarEntry)remainingEntries.elementAt(i);
                jarStream = origJarFile.getInputStream(entry);
                JarEntry jarEntry = new JarEntry(entry.getName());
                // Kept entries get the current time; their original timestamps are not carried
                // over.
                jarEntry.setTime(System.currentTimeMillis());
                jo.putNextEntry(jarEntry);
                copy(jarStream, jo);
                jo.closeEntry();
                jarStream.close();
            }

            jo.flush();
            jo.close();
            origJarFile.close();

            // The original is deleted and then recreated by copying the temporary jar's bytes to
            // the same path.
            jarFile.delete();

            FileInputStream fis = new FileInputStream(tempJarFile);
            FileOutputStream fos = new FileOutputStream(jarFile);

            copy(fis, fos);

            fis.close();
            fos.flush();
            fos.close();

            tempJarFile.delete();
        }
        else {
            // When no entries remain, the jar is deleted even if its manifest was kept. The
            // temporary file was never created on this path.
            jarFile.delete();
            tempJarFile.delete();
        }

        // The count leaves out the manifest. For example, a jar with a manifest and entries a, b
        // and c returns 2 after b is removed.
        return remainingEntries.size();
    }

    public static void addEjbJarXmlEntry(
        File jarFile,
        File ejbJarXmlFile) throws FileNotFoundException, IOException {

        // The jar's entries and manifest are read first and kept; only an older descriptor is
        // replaced.
        JarInputStream old = null;
        // The whole jar is read into memory first, because opening a FileOutputStream on the same
        // path truncates it. If the jar does not exist, it is created holding only the descriptor.
        if (jarFile.exists())
            old = new JarInputStream(new ByteArrayInputStream(Files.readAllBytes(jarFile.toPath())));
        Manifest manifest = old == null ? null : old.getManifest();

        FileOutputStream fo = new FileOutputStream(jarFile);
        JarOutputStream jo = manifest == null
            ? new JarOutputStream(fo) : new JarOutputStream(fo, manifest);

        String ejb_jar_name = "META-INF/ejb-jar.xml";
        JarEntry oldEntry;
        while (old != null && (oldEntry = old.getNextJarEntry()) != null) {
            if (oldEntry.getName().equals(ejb_jar_name))
                continue;
            JarEntry keptEntry = new JarEntry(oldEntry.getName());
            keptEntry.setTime(oldEntry.getTime());
            jo.putNextEntry(keptEntry);
            // Here copy stops at the end of the current entry, so each kept entry gets exactly its
            // own bytes.
            copy(old, jo);
            jo.closeEntry();
        }

        JarEntry ejb_jar_xml_entry = new JarEntry(ejb_jar_name);
        // Unlike the kept entries, which keep their old times, the new descriptor is stamped with
        // the current time.
        ejb_jar_xml_entry.setTime(System.currentTimeMillis());
        jo.putNextEntry(ejb_jar_xml_entry);

        FileInputStream ddFin =
            new FileInputStream(ejbJarXmlFile);
        copy(ddFin, jo);
        jo.closeEntry();
        jo.flush();
        jo.close();
        ddFin.close();
    }

    /**
     * Searches every filesystem root for Java launchers and returns their absolute paths, or null
     * when none are found.
     */
    public static String[] loadAvailableJdk() {
        Vector allJdk = new Vector();
        File[] fsRoots = File.listRoots();
        if (fsRoots == null || fsRoots.length <= 0)
            return null;
        for (int i=0; i<fsRoots.length; i++)
            loadJdk(fsRoots[i], allJdk);

        return toStringArray(allJdk);
    }

    public static void loadJdk(File dir, Vector v) {
        if (!dir.isDirectory())
            return;
        String matchStr = "";
        // The executable name is java.exe when os.name contains "window" in any case, and java
        // otherwise.
        if (System.getProperty("os.name").toLowerCase().indexOf("window") >= 0)
            matchStr = "bin"+File.separator+"java.exe";
        else
            matchStr = "bin"+File.separator+"java";
        File[] fileList = dir.listFiles();
        // unreadable directories yield no listing
        if (fileList == null)
            return;
        for (int i=0; i<fileList.length; i++) {
            // Every visited path is printed, whatever the value of DEBUG.
            System.out.println(fileList[i].getAbsolutePath());
            // Linked directories are not followed, so a link back to an ancestor cannot loop.
            if (fileList[i].isDirectory() && Files.isSymbolicLink(fileList[i].toPath()))
                continue;
            // Any other file whose absolute path ends with bin/java, or its Windows form, is
            // collected, for example /opt/jdk/bin/java.
            if (fileList[i].isDirectory())
                loadJdk(fileList[i], v);
            else if (fileList[i].getAbsolutePath().endsWith(matchStr))
                v.addElement(fileList[i].getAbsolutePath());
        }
    }

    /**
     * Appends each string as a new line by copying f and the new lines to a temporary file, then
     * copying that back over f. A null or empty array leaves f untouched. Lines are rewritten with
     * the platform line separator.
     */
    public static void append(String[] strArr, File f) throws Exception {
        if (strArr == null || strArr.length <= 0)
            return;
        // The temporary file is created in the default temp directory.
        File tmpFile = File.createTempFile("jb_jrun", "config");
        BufferedReader bfr = new BufferedReader(new FileReader(f));
        PrintWriter prw = new PrintWriter(new FileWriter(tmpFile));
        String s;
        while ((s=bfr.readLine()) != null) {
            prw.println(s);
        }
        for (int i=0; i<strArr.length; i++) {
            prw.println(strArr[i]);
        }
        bfr.close();
        prw.close();

        // f is overwritten only after the temporary copy has been fully written and closed.
        Util.copyFile(tmpFile, f);
        tmpFile.delete();
    }

    /**
     * Appends the lines "test" and "hello" to c:\temp\testappend. Any failure goes to debug, which
     * prints only while DEBUG is true.
     */
    public static void main(String[] args) {
        try {
            String[] app = {"test", "hello"};
            File f = new File("c:\\temp\\testappend");
            Util.append(app, f);
        } catch (Exception e) {
            Util.debug(e);
        }
    }

}
