/*
 * Brings a plug-in support model in line with a compiler's device list, editing both arguments in
 * place. Unlisted plug-in parts have their current range closed at the compiler version, and
 * listed parts lacking current support get a new beta range. Leftover compiler parts join as new
 * devices.
 */
package com.microchip.ltautolights;

import com.microchip.ltautolights.ir1.DeviceList;
import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.SupportType;
import com.microchip.ltautolights.ir2.model.Version;
import com.microchip.ltautolights.ir2.model.VersionRange;

import java.util.TreeSet;

public class IR12Merger {

    public void merge(DeviceList dl, DeviceSupport ds, String compilerVersion) {
        
        // All three arguments are required; a null one throws NullPointerException before anything
        // changes.
        if (null == compilerVersion || null == dl || null == ds){
            throw new NullPointerException();
        }
        
        // merge efectively
        for (DeviceHistory dh : ds.getDevices()) {
            
            // get the current support status
            SupportInfo currentSupport = dh.getCurrentSupport();

            // Removing matched parts is what leaves only unknown compiler parts for the second
            // loop. A listed part that still has current support is left as it is.
            if (!dl.getDevices().remove(dh.getPart())) {

                // we deprecated a device support
                if (null != currentSupport) {

                    dh.getHistory().remove(currentSupport);
                    
                    // The range is replaced, not edited. For example, current support from 1.10
                    // with compiler version 1.30 becomes a range from 1.10 to 1.30 with the same
                    // type.
                    SupportInfo newSupport = new SupportInfo(new VersionRange(currentSupport.getVersions().getFrom(), new Version(compilerVersion)), currentSupport.getType());
                    dh.getHistory().add(newSupport);
                }
                
            } else {
                if (null == currentSupport) {
                    
                    // we re-introduced a device
                    SupportInfo newSupport = new SupportInfo(new VersionRange(new Version(compilerVersion), new Version(LTAutoLights.ENDING)), SupportType.BETA);
                    dh.getHistory().add(newSupport);
                }             
            }
        }
        
        // merge the new compiler information
        for (String dev : dl.getDevices()) {
            TreeSet<SupportInfo> ts = new TreeSet<SupportInfo>();
            ts.add(new SupportInfo(new VersionRange(new Version(compilerVersion), new Version(LTAutoLights.ENDING)), SupportType.BETA));
            ds.getDevices().add(new DeviceHistory(dev, ts));
        }
    }
}
