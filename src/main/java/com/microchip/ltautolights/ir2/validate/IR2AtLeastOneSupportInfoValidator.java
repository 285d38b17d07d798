/*
 * Rejects a DeviceSupport if any of its device histories holds no SupportInfo entries, and logs
 * the offending part at SEVERE.
 */
package com.microchip.ltautolights.ir2.validate;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.util.Validator;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks that each {@link DeviceHistory} object has at least one support info element
 */
public class IR2AtLeastOneSupportInfoValidator implements Validator<DeviceSupport> {

    @Override
    public boolean validate(DeviceSupport ds) {
        for (DeviceHistory dh : ds.getDevices()) {
            // The scan stops at the first empty history, so only that part is logged; a
            // DeviceSupport with no devices passes.
            if (dh.getHistory().isEmpty()) {
                Logger.getLogger(IR2AtLeastOneSupportInfoValidator.class.getName()).log(Level.SEVERE,
                    "DeviceHistory object has no SupportInfo: {0} ", dh.getPart());
                return false;
            }
        }
        return true;
    }

}
