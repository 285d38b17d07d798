/*
 * Merges the PART=FAMILY entries of several Java properties files into one map sorted by part
 * name. The order of the files decides which family a repeated part keeps.
 */
package com.microchip.ltautolights.ir1;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the compiler's device files: Java properties files, one PART=FAMILY a line.
 */
public class IR1Load {

    public TreeMap<String, String> parse(List<File> files) {
        TreeMap<String, String> ret = new TreeMap<String, String>();
        for (File f : files) {
            Properties props = new Properties();
            try {
                InputStream in = new FileInputStream(f);
                // The finally block closes the stream even when load throws. That exception still
                // reaches the catch below.
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception ex) {
                Logger.getLogger(IR1Load.class.getName()).log(Level.SEVERE, "Cannot read the compiler device file " + f.getAbsolutePath(), ex);
                // One unreadable file aborts the whole load with null rather than returning a
                // partial map.
                return null;
            }
            for (String part : props.stringPropertyNames()) {
                // A part that also appears in a later file has its family overwritten by that
                // file.
                ret.put(part, props.getProperty(part));
            }
        }
        return ret;
    }
}
