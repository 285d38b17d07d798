package com.microchip.ltautolights;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The folders of a run: vcs/ (the checkout), in/, tmp/, out/ and log/.
 */
public class Workspace {

    private final File vcsDir;
    private final File inDir;
    private final File tmpDir;
    private final File outDir;
    private final File logDir;

    public Workspace(String dir) {
        vcsDir = new File(dir, "vcs");
        inDir = new File(dir, "in");
        tmpDir = new File(dir, "tmp");
        outDir = new File(dir, "out");
        logDir = new File(dir, "log");
    }

    /**
     * Makes the folders, after removing what an earlier run left in them when <code>clean</code> is set.
     */
    public boolean init(boolean clean) {
        for (File f : new File[]{vcsDir, inDir, tmpDir, outDir, logDir}) {
            if (clean) {
                delete(f);
            }
            if (!f.isDirectory() && !f.mkdirs()) {
                Logger.getLogger(Workspace.class.getName()).log(Level.SEVERE, "Cannot make the folder {0}", f.getAbsolutePath());
                return false;
            }
        }
        return true;
    }

    private void delete(File f) {
        // a link is removed, not followed
        File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
        if (null != children) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    public File getVCSDir() {
        return vcsDir;
    }

    public File getInDir() {
        return inDir;
    }

    public File getTmpDir() {
        return tmpDir;
    }

    public File getOutDir() {
        return outDir;
    }

    public File getLogDir() {
        return logDir;
    }
}
