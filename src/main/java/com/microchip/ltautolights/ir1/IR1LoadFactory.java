/*
 * Accepts the device files only when every name ends in ".properties", and then returns the
 * properties loader. Otherwise it logs the first bad file and returns null. An empty list passes.
 */
package com.microchip.ltautolights.ir1;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Chooses the loader for the compiler's device files.
 */
public class IR1LoadFactory {

    public IR1Load create(List<File> files) {
        for (File f : files) {
            // The check is case-sensitive, so "dev.PROPERTIES" is rejected.
            if (!f.getName().endsWith(".properties")) {
                Logger.getLogger(IR1LoadFactory.class.getName()).log(Level.SEVERE, "Unknown compiler device file {0}", f.getAbsolutePath());
                return null;
            }
        }
        return new IR1Load();
    }
}
