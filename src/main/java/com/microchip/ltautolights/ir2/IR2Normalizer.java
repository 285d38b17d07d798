package com.microchip.ltautolights.ir2;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.VersionRange;

import java.util.TreeSet;

/**
 * Brings a model to its canonical form: per part, two support ranges of the same type,
 * where one ends at the version the next one begins, are joined into one.
 */
public class IR2Normalizer {

    public DeviceSupport normalize(DeviceSupport ds) {
        TreeSet<DeviceHistory> devices = new TreeSet<DeviceHistory>();
        for (DeviceHistory dh : ds.getDevices()) {
            TreeSet<SupportInfo> history = new TreeSet<SupportInfo>();
            SupportInfo prev = null;
            for (SupportInfo next : dh.getHistory()) {
                if (null != prev && prev.getType() == next.getType() && prev.getVersions().getTo().equals(next.getVersions().getFrom())) {
                    prev = new SupportInfo(new VersionRange(prev.getVersions().getFrom(), next.getVersions().getTo()), prev.getType());
                } else {
                    if (null != prev) {
                        history.add(prev);
                    }
                    prev = next;
                }
            }
            if (null != prev) {
                history.add(prev);
            }
            devices.add(new DeviceHistory(dh.getPart(), history));
        }
        return new DeviceSupport(devices, ds.getToVersion());
    }
}
