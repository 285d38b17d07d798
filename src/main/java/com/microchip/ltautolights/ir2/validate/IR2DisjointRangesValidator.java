package com.microchip.ltautolights.ir2.validate;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.util.Validator;

import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks that each {@link DeviceHistory} object associated to a given part defines a collection
 * of disjoint version ranges.
 * 
 * This is important to maintain an one-to-one mapping between a device and and associated support
 * at a given toolchain version.
 */
public class IR2DisjointRangesValidator implements Validator<DeviceSupport> {

    @Override
    public boolean validate(DeviceSupport ds) {
        // Stops at the first part whose ranges intersect.
        for (DeviceHistory dh : ds.getDevices()) {
            if (!validate(dh)) {
                return false;
            }
        }
        return true;
    }

    public boolean validate(DeviceHistory dh) {
        TreeSet<SupportInfo> history = dh.getHistory();
        SupportInfo prev = null;
        // Only neighbouring entries in the set's iteration order are checked against each other,
        // not every pair.
        for (SupportInfo next : history) {
            if (null != prev && prev.getVersions().intersects(next.getVersions())) {
                Logger.getLogger(IR2DisjointRangesValidator.class.getName()).log(Level.SEVERE,
                    "Intersecting ranges for part {0} ", dh.getPart());
                return false;
            }
            // prev is null only for the first entry, which has nothing before it to intersect.
            prev = next;
        }
        return true;
    }

}
