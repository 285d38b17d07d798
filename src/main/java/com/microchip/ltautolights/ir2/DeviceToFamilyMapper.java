package com.microchip.ltautolights.ir2;

import java.util.Map;

/**
 * Tells the family of a part.
 */
public class DeviceToFamilyMapper {

    private final Map<String, String> dev2fam;

    public DeviceToFamilyMapper(Map<String, String> dev2fam) {
        this.dev2fam = dev2fam;
    }

    /**
     * @return the family of the part, null when unknown
     */
    public String getFamily(String part) {
        return dev2fam.get(part);
    }
}
