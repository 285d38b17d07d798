package com.microchip.ltautolights.ir2.model;

import java.util.TreeSet;

/**
 * The model of a device_support element: the support history of each part and the
 * element's "toversion" (null or empty when it has none).
 */
public class DeviceSupport {

    private final TreeSet<DeviceHistory> devices;
    private final String toVersion;

    public DeviceSupport(TreeSet<DeviceHistory> devices, String toVersion) {
        this.devices = devices;
        this.toVersion = toVersion;
    }

    public TreeSet<DeviceHistory> getDevices() {
        return devices;
    }

    public String getToVersion() {
        return toVersion;
    }
}
