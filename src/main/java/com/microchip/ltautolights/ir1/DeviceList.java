package com.microchip.ltautolights.ir1;

import java.util.TreeSet;

/**
 * The parts that a compiler supports, as read from its device files.
 */
public class DeviceList {

    private final TreeSet<String> devices;

    public DeviceList(TreeSet<String> devices) {
        this.devices = devices;
    }

    public TreeSet<String> getDevices() {
        return devices;
    }
}
