package com.microchip.ltautolights.ir2.validate;

import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.Version;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A subclass of {@link IR2NewVersionValidator} for a "compiler" model: the "toversion" field in 
 * the device_support element is required to be equal to the toolchain version
 */
public class CompilerIR2NewVersionValidator extends IR2NewVersionValidator {
    public CompilerIR2NewVersionValidator(String crtVer) {
        super(crtVer);
    }

    @Override
    protected boolean checkDStoVersion(DeviceSupport ds) {
        // A null or empty toversion skips this check.
        String pluginToVersionStr = ds.getToVersion();
        if (null != pluginToVersionStr && !pluginToVersionStr.isEmpty()) {
            Version pluginToVersion = new Version( pluginToVersionStr );
            // Requires compareTo to be exactly 0, so "3.6" against toolchain "3.6.0" fails because
            // the token counts differ.
            if( pluginToVersion.compareTo(crtVer)!=0 ){
                Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                        "Illegal 'toversion' version {0} compared to toolchain version {1} (they should"
                        + " be identical)",
                        new Object[]{pluginToVersion, crtVer});
                return false;
            }
        }
        return true;
    }

}
