/*
 * Checks the comparison of two models: a range that changes gives a REMOVE of the old range and an
 * ADD of the new one. A range that stays the same gives nothing, and a part that disappears or
 * appears gives only REMOVE or ADD.
 */
package com.microchip.ltautolights.ir2.compare;

import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.ds;
import static com.microchip.ltautolights.ir2.validate.IR2ValidatorTest.t;
import static org.junit.Assert.assertEquals;

import com.microchip.ltautolights.LTAutoLights;
import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.SupportType;
import com.microchip.ltautolights.ir2.model.Version;
import com.microchip.ltautolights.ir2.model.VersionRange;

import org.junit.Test;

public class IR2ComparatorTest {

    static final String E = LTAutoLights.ENDING;

    /**
     * Builds a SupportInfo directly, the form Diff.create takes; t gives the triples
     * DeviceHistory.create takes.
     */
    static SupportInfo si(String from, String to, SupportType type) {
        return new SupportInfo(new VersionRange(new Version(from), new Version(to)), type);
    }

    @Test
    public void listsRemovedAndAddedRanges() {
        DeviceSupport before = ds("1.00",
                DeviceHistory.create("A", t("1.00", E, SupportType.BETA)),
                DeviceHistory.create("B", t("0", E, SupportType.FULL)),
                DeviceHistory.create("D", t("0", E, SupportType.FULL)));
        DeviceSupport after = ds("2.00",
                DeviceHistory.create("A", t("1.00", "2.00", SupportType.BETA)),
                DeviceHistory.create("B", t("0", E, SupportType.FULL)),
                DeviceHistory.create("C", t("2.00", E, SupportType.BETA)));
        // B is unchanged, so it is absent. For A, the REMOVE of the open range comes before the
        // ADD of the range closed at 2.00. D is gone, so it has only a REMOVE. C is new, so it has
        // only an ADD.
        assertEquals(Diff.create(
                "A", si("1.00", E, SupportType.BETA), Update.UpdateType.REMOVE,
                "A", si("1.00", "2.00", SupportType.BETA), Update.UpdateType.ADD,
                "C", si("2.00", E, SupportType.BETA), Update.UpdateType.ADD,
                "D", si("0", E, SupportType.FULL), Update.UpdateType.REMOVE), new IR2Comparator().compare(before, after));
    }
}
