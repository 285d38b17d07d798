package com.microchip.ltautolights.versioncontrol;

import com.microchip.ltautolights.util.Triple;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for supporting multiple version control systems. Implement single
 * version-control system specific files as subclass.
 * 
 */
public abstract class VersionControlHandler {

    /**
     * 
     * checkin file(s) to version control. implemented through command line client
     * 
     * @return return code, standard output string, standard error string
     * 
     */
    public final Triple<Integer, String, String> checkin(File file, String revision, String msg) {
        // Any exception is logged at SEVERE and null is returned. Callers must therefore check for
        // null as well as for a nonzero exit code.
        try {
            // Implementations receive an absolute path, so getParentFile gives them a usable
            // working directory.
            return checkinImpl(file.getAbsolutePath(), revision, msg);
        } catch (Exception ex) {
            Logger.getLogger(VersionControlHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * 
     * checkout file(s) from version control. 
     * implemented through command line client
     * 
     * @return return code, standard output string, standard error string
     * 
     */
    public final Triple<Integer, String, String> checkout(String pathToFile, String dir, String revision) {
        try {
            // The directory is passed unchanged. A relative path resolves against the current
            // directory.
            return checkoutImpl(pathToFile, dir, revision);
        } catch (Exception ex) {
            Logger.getLogger(VersionControlHandler.class.getName()).log(Level.SEVERE, null, ex);

        }
        return null;
    }

    /**
     * Implementations return exit code, stdout and stderr, and may throw. The final wrappers turn
     * exceptions into null.
     */
    public abstract Triple<Integer, String, String> checkoutImpl(String pathToFile, String dstDir, String revision) throws Exception;

    public abstract Triple<Integer, String, String> checkinImpl(String pathToFile, String revision, String msg) throws Exception;
}
