/*
 * Runs both mergers on the same four-part plug-in model at compiler version 2.00. IR12Merger gets
 * only a list of part names, so new ranges are BETA. IR22Merger gets a compiler model and also
 * carries over its support types. Both change the DeviceSupport they are given, which is why the
 * checks read ds after the merge.
 */
package com.microchip.ltautolights;

import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.ds;
import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.t;
import static org.junit.Assert.assertEquals;

import com.microchip.ltautolights.ir1.DeviceList;
import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportType;

import java.util.Arrays;
import java.util.TreeSet;
import org.junit.Test;

public class MergerTest {

    static final String E = LTAutoLights.ENDING;

    /**
     * One part for each case: KEEP stays listed, DROP disappears, BACK had support that ended at
     * 1.50 and returns, TYPE changes type only in the compiler model.
     */
    private DeviceSupport plugin() {
        return ds("1.00",
                DeviceHistory.create("KEEP", t("1.00", E, SupportType.FULL)),
                DeviceHistory.create("DROP", t("1.00", E, SupportType.BETA)),
                DeviceHistory.create("BACK", t("0", "1.50", SupportType.FULL)),
                DeviceHistory.create("TYPE", t("1.00", E, SupportType.BETA)));
    }

    @Test
    public void classicMergeEndsDropsAndStartsNewOrReintroducedDevices() {
        DeviceSupport ds = plugin();
        // DROP is missing from the list, so its range is closed at 2.00. BACK returns after its
        // gap, so it gets a second range, BETA from 2.00. NEW starts BETA at 2.00. KEEP and TYPE
        // are left as they were.
        new IR12Merger().merge(new DeviceList(new TreeSet<String>(Arrays.asList("KEEP", "BACK", "TYPE", "NEW"))), ds, "2.00");
        assertEquals(ds("1.00",
                DeviceHistory.create("KEEP", t("1.00", E, SupportType.FULL)),
                DeviceHistory.create("DROP", t("1.00", "2.00", SupportType.BETA)),
                DeviceHistory.create("BACK", t("0", "1.50", SupportType.FULL), t("2.00", E, SupportType.BETA)),
                DeviceHistory.create("TYPE", t("1.00", E, SupportType.BETA)),
                DeviceHistory.create("NEW", t("2.00", E, SupportType.BETA))).getDevices(), ds.getDevices());
    }

    @Test
    public void pluginlikeMergeAlsoTakesTheCompilersSupportType() {
        DeviceSupport ds = plugin();
        // The compiler's own start versions (0) are not copied: existing parts keep their plug-in
        // starts.
        DeviceSupport compiler = ds("2.00",
                DeviceHistory.create("KEEP", t("0", E, SupportType.FULL)),
                DeviceHistory.create("BACK", t("0", E, SupportType.BETA)),
                DeviceHistory.create("TYPE", t("0", E, SupportType.FULL)),
                DeviceHistory.create("NEW", t("0", E, SupportType.ALPHA)));
        new IR22Merger().merge(compiler, ds, "2.00");
        // TYPE changes from BETA to FULL, so its range is split at 2.00. NEW takes the compiler's
        // ALPHA instead of BETA. KEEP's type matches, so it is unchanged.
        assertEquals(ds("1.00",
                DeviceHistory.create("KEEP", t("1.00", E, SupportType.FULL)),
                DeviceHistory.create("DROP", t("1.00", "2.00", SupportType.BETA)),
                DeviceHistory.create("BACK", t("0", "1.50", SupportType.FULL), t("2.00", E, SupportType.BETA)),
                DeviceHistory.create("TYPE", t("1.00", "2.00", SupportType.BETA), t("2.00", E, SupportType.FULL)),
                DeviceHistory.create("NEW", t("2.00", E, SupportType.ALPHA))).getDevices(), ds.getDevices());
    }
}
