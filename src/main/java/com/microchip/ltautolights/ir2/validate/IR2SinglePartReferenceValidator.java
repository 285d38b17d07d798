/*
 * Rejects a DeviceSupport in which one part name appears in more than one DeviceHistory. It tracks
 * the names already seen in a set and logs the first repeat.
 */
package com.microchip.ltautolights.ir2.validate;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.util.Validator;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * Checks that each part is referred by at most one {@link DeviceHistory} object
 */
public class IR2SinglePartReferenceValidator implements Validator<DeviceSupport> {
    @Override
    public boolean validate(DeviceSupport ds) {
        Set<String> parts = new HashSet<String>();
        for (DeviceHistory dh : ds.getDevices()) {
            // HashSet.add returns false when the name is already present, which marks the
            // duplicate. Names are matched with String equality, so names that differ only in case
            // are distinct.
            if (!parts.add(dh.getPart())) {
                Logger.getLogger(IR2SinglePartReferenceValidator.class.getName()).log(Level.SEVERE,
                    "Two or more DeviceHistory objects refer the same part: {0} ", dh.getPart());
                return false;
            }
        }
        return true;
    }
}
