/*
 * Tests IR2Validator and provides the t and ds helpers that the other test classes import. The
 * constructor flag decides whether the model's toversion must equal the compiler version: with
 * false, 1.00 passes against 2.00; with true, it must be 2.00.
 */
package com.microchip.ltautolights.ir2.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.microchip.ltautolights.LTAutoLights;
import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.SupportType;
import com.microchip.ltautolights.util.Triple;

import java.util.TreeSet;
import org.junit.Test;

public class IR2ValidatorTest {

    /**
     * One support range as from, to and type, the form DeviceHistory.create takes.
     */
    public static Triple<String, String, SupportType> t(String from, String to, SupportType type) {
        return new Triple<String, String, SupportType>(from, to, type);
    }

    /**
     * Adding to a TreeSet keeps only one of any two histories whose compareTo returns 0.
     */
    public static DeviceSupport ds(String toVersion, DeviceHistory... devices) {
        TreeSet<DeviceHistory> set = new TreeSet<DeviceHistory>();
        for (DeviceHistory dh : devices) {
            set.add(dh);
        }
        return new DeviceSupport(set, toVersion);
    }

    /**
     * FULL up to 1.00, then BETA from 1.00 to the open end: the two ranges touch but do not
     * overlap.
     */
    static final DeviceHistory GOOD = DeviceHistory.create("PIC16F84A",
            t(LTAutoLights.BEGINNING, "1.00", SupportType.FULL), t("1.00", LTAutoLights.ENDING, SupportType.BETA));

    @Test
    public void acceptsAGoodModel() {
        assertTrue(new IR2Validator(false).validate(ds("1.00", GOOD), "2.00"));
        assertTrue(new IR2Validator(true).validate(ds("2.00", GOOD), "2.00"));
    }

    @Test
    public void refusesEachKindOfBadModel() {
        IR2Validator v = new IR2Validator(false);
        // The first range [BEGINNING, 1.50) overlaps [1.00, end) between 1.00 and 1.50.
        assertFalse("overlapping ranges", v.validate(ds("", DeviceHistory.create("A",
                t(LTAutoLights.BEGINNING, "1.50", SupportType.FULL), t("1.00", LTAutoLights.ENDING, SupportType.BETA))), "2.00"));
        // A range starting at 3.00 begins after the compiler version 2.00.
        assertFalse("range past the compiler version", v.validate(ds("", DeviceHistory.create("A",
                t("3.00", LTAutoLights.ENDING, SupportType.BETA))), "2.00"));
        assertFalse("toversion newer than the compiler", v.validate(ds("3.00", GOOD), "2.00"));
        assertFalse("compiler toversion differs", new IR2Validator(true).validate(ds("1.00", GOOD), "2.00"));
        // A part with an empty support history is refused.
        assertFalse("no support", v.validate(ds("", new DeviceHistory("A", new TreeSet<SupportInfo>())), "2.00"));
        assertFalse("part listed twice", v.validate(ds("", GOOD, DeviceHistory.create("PIC16F84A",
                t("1.00", LTAutoLights.ENDING, SupportType.BETA))), "2.00"));
        // A range whose from (1.50) is after its to (1.00) is refused.
        assertFalse("from after to", v.validate(ds("", DeviceHistory.create("A",
                t("1.50", "1.00", SupportType.BETA))), "2.00"));
    }
}
