/*
 * Copies a file to a path, or all text of a reader into a writer. Both methods log a failure at
 * SEVERE level and return false instead of throwing, so callers must check the result.
 */
package com.microchip.ltautolights;

import com.microchip.ltautolights.util.ProcessUtil;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CopyFile {

    public boolean copy(File from, File to) {
        try {
            // An existing file at the target path is overwritten instead of making the copy fail.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception ex) {
            Logger.getLogger(CopyFile.class.getName()).log(Level.SEVERE, "Cannot copy " + from.getAbsolutePath() + " to " + to.getAbsolutePath(), ex);
            return false;
        }
    }

    public boolean copy(Reader in, Writer out) {
        try {
            // The writer is neither flushed nor closed here, so the caller must do that for the
            // text to reach its target.
            out.write(ProcessUtil.readFully(in));
            return true;
        } catch (Exception ex) {
            Logger.getLogger(CopyFile.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
}
