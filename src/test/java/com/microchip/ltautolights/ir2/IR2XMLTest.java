/*
 * Tests the device_support XML: writing and reading it back, splicing it into a plug-in file,
 * normalizing, and refusing files that cannot be used. The write and read helpers here are also
 * used by other test classes. Files live in a JUnit temporary folder, so each test starts empty.
 */
package com.microchip.ltautolights.ir2;

import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.ds;
import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.t;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.microchip.ltautolights.LTAutoLights;
import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IR2XMLTest {

    static final String E = LTAutoLights.ENDING;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Makes parent folders first, so names such as "xc8/languageToolchain.xml" work. The text is
     * written as UTF-8, an existing file is overwritten, and the File is returned for chaining.
     */
    public static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Reads the whole file as UTF-8, the same encoding write uses.
     */
    public static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void persistedModelLoadsBackCanonized() throws Exception {
        File f = new File(tmp.getRoot(), "ds.xml");
        // The family map has only the lower-case key, yet the loaded family map below holds
        // PIC16F84A with PIC16. So the family is found using the name as given, while the part is
        // written upper case. PIC12F675 has no family and gets no entry in that map.
        new IR2Persister(new DeviceToFamilyMapper(Collections.singletonMap("pic16f84a", "PIC16")), new CanonizeDeviceName()).persist(ds("2.00",
                DeviceHistory.create("pic16f84a", t("0", "1.50", SupportType.FULL), t("1.50", E, SupportType.BETA)),
                DeviceHistory.create("PIC12F675", t("1.00", E, SupportType.ALPHA))), f);
        IR2XMLLoad load = new IR2XMLLoad();
        DeviceSupport ds = load.loadIR2(f);
        assertEquals("2.00", ds.getToVersion());
        assertEquals(ds("2.00",
                DeviceHistory.create("PIC16F84A", t("0", "1.50", SupportType.FULL), t("1.50", E, SupportType.BETA)),
                DeviceHistory.create("PIC12F675", t("1.00", E, SupportType.ALPHA))).getDevices(), ds.getDevices());
        assertEquals(Collections.singletonMap("PIC16F84A", "PIC16"), load.getDev2fam());
    }

    @Test
    public void mergeFilesReplacesOnlyTheDeviceSupport() throws Exception {
        // The plug-in has text both before and after device_support, so the check can show that
        // only that element is replaced.
        File plugin = write(tmp.getRoot(), "plugin.xml", "<languageToolchain id=\"XC8\">\n  <executable name=\"xc8\"/>\n"
                + "  <device_support><device part=\"A\"><support type=\"FULL\" fromversion=\"0\" toversion=\"" + E + "\"/></device></device_support>\n"
                + "  <options><option id=\"opt1\"/></options>\n</languageToolchain>\n");
        File ds = write(tmp.getRoot(), "ds.xml", "<device_support toversion=\"2.00\"><device part=\"B\"><support type=\"BETA\" fromversion=\"2.00\" toversion=\"" + E + "\"/></device></device_support>");
        File out = new File(tmp.getRoot(), "out.xml");
        // mergeFiles returns true when it writes out. The surrounding text must come through
        // unchanged, and the device_support content, including toversion 2.00, must come from the
        // ds file.
        assertTrue(new IR2PersistenceFixer().mergeFiles(plugin, ds, out));
        String text = read(out);
        assertTrue(text, text.contains("<languageToolchain id=\"XC8\">\n  <executable name=\"xc8\"/>\n"));
        assertTrue(text, text.contains("\n  <options><option id=\"opt1\"/></options>\n</languageToolchain>"));
        assertEquals(new IR2XMLLoad().loadIR2(ds).getDevices(), new IR2XMLLoad().loadIR2(out).getDevices());
        assertEquals("2.00", new IR2XMLLoad().loadIR2(out).getToVersion());
    }

    @Test
    public void normalizeJoinsOnlyTouchingRangesOfOneType() {
        // A: two BETA ranges that touch at 2.00 are joined into one. B: they touch at 2.00 but
        // change type, so they stay apart. C: both are BETA, but the gap from 1.00 to 1.50 keeps
        // them apart.
        DeviceSupport ds = new IR2Normalizer().normalize(ds("2.00",
                DeviceHistory.create("A", t("1.00", "2.00", SupportType.BETA), t("2.00", E, SupportType.BETA)),
                DeviceHistory.create("B", t("1.00", "2.00", SupportType.BETA), t("2.00", E, SupportType.FULL)),
                DeviceHistory.create("C", t("0", "1.00", SupportType.BETA), t("1.50", E, SupportType.BETA))));
        assertEquals("2.00", ds.getToVersion());
        assertEquals(ds("2.00",
                DeviceHistory.create("A", t("1.00", E, SupportType.BETA)),
                DeviceHistory.create("B", t("1.00", "2.00", SupportType.BETA), t("2.00", E, SupportType.FULL)),
                DeviceHistory.create("C", t("0", "1.00", SupportType.BETA), t("1.50", E, SupportType.BETA))).getDevices(), ds.getDevices());
    }

    @Test
    public void loadRefusesFilesItCannotUse() throws Exception {
        // A file with no device_support and a file with an unknown support type (GAMMA) both load
        // as null.
        assertNull(new IR2XMLLoad().loadIR2(write(tmp.getRoot(), "none.xml", "<languageToolchain/>")));
        assertNull(new IR2XMLLoad().loadIR2(write(tmp.getRoot(), "type.xml",
                "<device_support><device part=\"A\"><support type=\"GAMMA\" fromversion=\"0\" toversion=\"1.00\"/></device></device_support>")));
    }
}
