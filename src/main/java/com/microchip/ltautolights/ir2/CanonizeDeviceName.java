package com.microchip.ltautolights.ir2;

import java.util.Locale;

/**
 * Gives the canonical (upper case) form of a part name.
 */
public class CanonizeDeviceName {

    public String canonize(String part) {
        return part.toUpperCase(Locale.ENGLISH);
    }
}
