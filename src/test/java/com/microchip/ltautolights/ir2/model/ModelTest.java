/*
 * Checks how versions are ordered and that ranges are half-open when tested for intersection.
 */
package com.microchip.ltautolights.ir2.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.microchip.ltautolights.LTAutoLights;
import org.junit.Test;

public class ModelTest {

    @Test
    public void versionsOrderByNumbersThenSuffixes() {
        // Number parts compare as numbers: 10 is greater than 9, so 1.10 sorts after 1.9, unlike
        // string order.
        assertTrue(new Version("1.10").compareTo(new Version("1.9")) > 0);
        // A version with a letter suffix sorts before the same version without one, and suffixes
        // compare in letter order.
        assertTrue(new Version("3.6").compareTo(new Version("3.6b")) > 0);
        assertTrue(new Version("3.6b").compareTo(new Version("3.6")) < 0);
        assertTrue(new Version("3.6b").compareTo(new Version("3.6a")) > 0);
    }

    @Test
    public void rangesAreHalfOpen() {
        VersionRange old = new VersionRange(new Version("1.00"), new Version("2.00"));
        VersionRange touching = new VersionRange(new Version("2.00"), new Version(LTAutoLights.ENDING));
        VersionRange overlapping = new VersionRange(new Version("1.00"), new Version("3.00"));
        // Ranges that only touch at 2.00 do not intersect, in either order.
        assertFalse(old.intersects(touching));
        assertFalse(touching.intersects(old));
        assertTrue(overlapping.intersects(touching));
        assertTrue(touching.intersects(overlapping));
    }
}
