/*
 * Rejects a DeviceSupport if any SupportInfo has a version range whose start comes after its end.
 * It walks every part's history and stops at the first bad range.
 */
package com.microchip.ltautolights.ir2.validate;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.Version;
import com.microchip.ltautolights.ir2.model.VersionRange;
import com.microchip.ltautolights.util.Validator;

import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * Checks that the version ranges are valid (from versions before to versions).
 */
public class IR2VersionRangeValidator implements Validator<DeviceSupport> {

    @Override
    public boolean validate(DeviceSupport ds) {
        for (DeviceHistory dh : ds.getDevices()) {
            for (SupportInfo si : dh.getHistory()) {
                if (!validRange(si.getVersions())) {
                    Logger.getLogger(IR2VersionRangeValidator.class.getName()).log(Level.SEVERE,
                            "Invalid version range: {0} for device {1}", new Object[]{si.getVersions(), dh.getPart()});
                    return false;
                }
            }
        }
        return true;
    }

    private boolean validRange(VersionRange vr) {
        Version from = vr.getFrom();
        Version to = vr.getTo();
        // Equal endpoints pass, so a one-version range such as 3.6 to 3.6 is valid. A range from
        // 3.6b to 3.6 also passes, because Version.compareTo ranks a bare number above the same
        // number with a suffix.
        return from.compareTo(to) <= 0;
    }

}
