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
 * Checks that a given model doesn't contain references to versions under development.
 * 
 * All version ranges must define intervals that are to the left of the current toolchain
 * version or at the latest contain the toolchain version. Open beginnings and open endings
 * are accepted.
 * 
 * If a <code>toversion</code> is present in the device_support element, it must not be
 * greater than the current toolchain version.
 */
public class IR2NewVersionValidator implements Validator<DeviceSupport> {

    protected final Version crtVer;

    public IR2NewVersionValidator(String crtVer) {
        // The toolchain version is parsed here, so a malformed version string throws when the
        // validator is built.
        this.crtVer = new Version(crtVer);
    }

    @Override
    public boolean validate(DeviceSupport ds) {
        // The toversion check runs first, and its failure stops validation before any range is
        // checked.
        if (!checkDStoVersion(ds)) {
            return false;
        }
        for (DeviceHistory dh : ds.getDevices()) {
            for (SupportInfo si : dh.getHistory()) {
                VersionRange r = si.getVersions();
                // Both bounds must pass; for example, with toolchain "3.6", a range ending at
                // "3.7" is rejected.
                if (validVer(r.getFrom()) && validVer(r.getTo())) {
                    continue;
                }
                Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                        "Illegal version range {0} compared to toolchain version {1} (current version should"
                        + " be the latest) for device {2}",
                        new Object[]{r, crtVer, dh.getPart()});
                return false;
            }
        }
        return true;
    }

    protected boolean checkDStoVersion(DeviceSupport ds) {
        String pluginToVersionStr = ds.getToVersion();
        // A null or empty toversion is not checked.
        if (null != pluginToVersionStr && !pluginToVersionStr.isEmpty()) {
            Version pluginToVersion = new Version( pluginToVersionStr );
            // A toversion equal to or older than the toolchain version passes; only a newer one
            // fails.
            if(pluginToVersion.compareTo(crtVer) > 0){
                Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                        "Illegal 'toversion' version {0} compared to toolchain version {1} (toolchain"
                        + " version should be the latest)",
                        new Object[]{pluginToVersion, crtVer});
                return false;
            }
        }
        return true;
    }

    private boolean validVer(Version v) {
        // Open markers are accepted whatever their value compares to.
        if (v.isOpenEnding() || v.isOpenBeginning()) {
            return true;
        }
        // Accepts v only when it is not after the toolchain version.
        return crtVer.compareTo(v) >= 0;
    }



}
