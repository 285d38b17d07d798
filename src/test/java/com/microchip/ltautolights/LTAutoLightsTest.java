/*
 * Runs the whole tool end to end through LTAutoLights.main. Before each test, a plug-in XML is
 * committed to a fresh git repository and cloned bare to the path in the system property
 * autolights.git.repository, so every test starts from a repository with one commit. Each run uses
 * a workspace under the temporary folder and merges at compiler version 2.00. The checks then read
 * the bare repository, the workspace's out folder and the HTML report. The classic test feeds a
 * properties file; the plugin-like test feeds one .xml file, which Workflow.create sends to
 * PluginlikeWorkflow.
 */
package com.microchip.ltautolights;

import static com.microchip.ltautolights.ir2.IR2XMLTest.read;
import static com.microchip.ltautolights.ir2.IR2XMLTest.write;
import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.ds;
import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.t;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.microchip.ltautolights.ir2.IR2XMLLoad;
import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.SupportType;
import com.microchip.ltautolights.util.ProcessUtil;
import com.microchip.ltautolights.util.Triple;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Whole runs through LTAutoLights.main against a local bare repository at the path that
 * autolights.git.repository names (set by the build for the tests).
 */
public class LTAutoLightsTest {

    /**
     * The open end of a range, as the tool writes it in toversion attributes.
     */
    static final String E = LTAutoLights.ENDING;
    /**
     * Path of the plug-in file inside the repository; it is also passed as -out.
     */
    static final String XML = "plugins/xc8/languageToolchain.xml";
    /**
     * Plug-in text that comes before device_support; the checks look for it in the output to show
     * the rest of the file is kept.
     */
    static final String OTHER = "<languageToolchain id=\"XC8\">\n  <executable name=\"xc8\"/>\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read while each test instance is built; if the property is absent, new File(null) throws
     * NullPointerException before any test runs.
     */
    private final File bare = new File(System.getProperty("autolights.git.repository"));

    /**
     * Runs git with the given arguments in dir, fails the test on a non-zero exit, and returns
     * standard output (e1 is the exit code, e2 stdout, e3 stderr).
     */
    private static String git(File dir, String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "git";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Triple<Integer, String, String> r = ProcessUtil.simpleExecute(cmd, dir);
        // A failing git call reports its standard error as the assertion message.
        assertEquals(r.e3, 0, r.e1.intValue());
        return r.e2;
    }

    @Before
    public void makeRepository() throws Exception {
        // Starting plug-in: toversion 1.00, PIC16F84A FULL from 0 to the open end, PIC12F675 BETA
        // from 1.00 to the open end.
        write(tmp.getRoot(), "src/" + XML, OTHER + "  <device_support toversion=\"1.00\">\n"
                + "    <device part=\"PIC16F84A\" family=\"PIC16\"><support type=\"FULL\" fromversion=\"0\" toversion=\"" + E + "\"/></device>\n"
                + "    <device part=\"PIC12F675\" family=\"PIC12\"><support type=\"BETA\" fromversion=\"1.00\" toversion=\"" + E + "\"/></device>\n"
                + "  </device_support>\n</languageToolchain>\n");
        File src = new File(tmp.getRoot(), "src");
        // Naming the branch master matters because the tests later read master:XML and count the
        // commits on master.
        git(src, "init", "-q", "-b", "master");
        git(src, "add", ".");
        git(src, "commit", "-q", "-m", "plug-in");
        // The exit code is not checked, so it does not matter whether an earlier bare repository
        // exists.
        ProcessUtil.simpleExecute(new String[]{"rm", "-rf", bare.getAbsolutePath()}, null);
        git(tmp.getRoot(), "clone", "-q", "--bare", src.getAbsolutePath(), bare.getAbsolutePath());
    }

    /**
     * Every run gets the same workspace, output path, compiler version 2.00 and revision HEAD;
     * only the input file differs.
     */
    private void run(File in) {
        LTAutoLights.main(new String[]{"-ws", new File(tmp.getRoot(), "ws").getAbsolutePath(), "-in", in.getAbsolutePath(),
            "-out", XML, "-cver", "2.00", "-rev", "HEAD"});
    }

    @Test
    public void classicRunCommitsTheUpdatedPluginAndReportsIt() throws Exception {
        // PIC12F675 is missing from the list, so its BETA range is closed at 2.00. PIC18F452 is
        // new, so it gets BETA from 2.00. PIC16F84A is listed again and stays unchanged.
        run(write(tmp.getRoot(), "devices.properties", "PIC16F84A=PIC16\nPIC18F452=PIC18\n"));
        // The file is read from the bare repository's master branch, so this check passes only if
        // the run committed and pushed.
        File pushed = write(tmp.getRoot(), "pushed.xml", git(bare, "show", "master:" + XML));
        assertTrue(read(pushed).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + OTHER));
        assertEquals(ds("1.00",
                DeviceHistory.create("PIC16F84A", t("0", E, SupportType.FULL)),
                DeviceHistory.create("PIC12F675", t("1.00", "2.00", SupportType.BETA)),
                DeviceHistory.create("PIC18F452", t("2.00", E, SupportType.BETA))).getDevices(), new IR2XMLLoad().loadIR2(pushed).getDevices());
        // Whitespace is removed so the cell sequences match however the report is laid out.
        String report = read(new File(tmp.getRoot(), "ws/out/report.html")).replaceAll("\\s", "");
        assertTrue(report, report.contains("<td>PIC12F675</td><td>1.00</td><td>2.00</td><td>BETA</td><td>ADDED</td>"));
        // The report shows an open end as "*".
        assertTrue(report, report.contains("<td>PIC18F452</td><td>2.00</td><td>*</td><td>BETA</td><td>ADDED</td>"));
    }

    @Test
    public void pluginlikeRunWithoutCheckinLeavesTheRepository() throws Exception {
        // A single file ending in .xml selects the plugin-like workflow; the compiler gives
        // toversion 2.00 and BETA from 0 for both parts.
        File in = write(tmp.getRoot(), "xc8/languageToolchain.xml", "<device_support toversion=\"2.00\">"
                + "<device part=\"PIC16F84A\" family=\"PIC16\"><support type=\"BETA\" fromversion=\"0\" toversion=\"" + E + "\"/></device>"
                + "<device part=\"PIC12F675\" family=\"PIC12\"><support type=\"BETA\" fromversion=\"0\" toversion=\"" + E + "\"/></device>"
                + "</device_support>");
        // Set for this run only and cleared in finally, so later tests in the same JVM run without
        // it.
        System.setProperty("autolights.checkin", "");
        try {
            run(in);
        } finally {
            System.clearProperty("autolights.checkin");
        }
        // PIC16F84A goes from FULL to BETA, so its range is split at 2.00. PIC12F675 keeps its
        // type, so it stays BETA from 1.00; the compiler's start at 0 does not move it. The result
        // is read from ws/out, not from the repository.
        assertEquals(ds("2.00",
                DeviceHistory.create("PIC16F84A", t("0", "2.00", SupportType.FULL), t("2.00", E, SupportType.BETA)),
                DeviceHistory.create("PIC12F675", t("1.00", E, SupportType.BETA))).getDevices(),
                new IR2XMLLoad().loadIR2(new File(tmp.getRoot(), "ws/out/languageToolchain.xml")).getDevices());
        String report = read(new File(tmp.getRoot(), "ws/out/report.html")).replaceAll("\\s", "");
        assertTrue(report, report.contains("<td>PIC16F84A</td><td>2.00</td><td>*</td><td>BETA</td><td>ADDED</td>"));
        // Only the initial commit is on master, so nothing was pushed.
        assertEquals("1\n", git(bare, "rev-list", "--count", "master"));
    }

    /**
     * parseArgs returns null both without -rev and with an unknown option -x.
     */
    @Test
    public void parseArgsRefusesMissingOrUnknownOptions() {
        assertNull(new RuntimeInit().parseArgs(new String[]{"-ws", "ws", "-in", "a.properties", "-out", XML, "-cver", "2.00"}));
        assertNull(new RuntimeInit().parseArgs(new String[]{"-ws", "ws", "-in", "a.properties", "-out", XML, "-cver", "2.00", "-rev", "HEAD", "-x", "y"}));
    }
}
