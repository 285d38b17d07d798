/*
 * Checks files out and in through the cvs command-line client, run through ProcessUtil, and
 * returns the client's exit code and output.
 */
package com.microchip.ltautolights.versioncontrol;

import com.microchip.ltautolights.util.ProcessUtil;
import com.microchip.ltautolights.util.Triple;

import java.io.File;

public class CVS extends VersionControlHandler {

    public CVS() {
    }

    @Override
    public Triple<Integer, String, String> checkoutImpl(String pathToFile, String dstDir, String revision) throws Exception {
        File fDstDir = new File(dstDir);
        // mkdir creates only the last directory, so the parent of dstDir must already exist.
        fDstDir.mkdir();
        // cvs runs from the parent directory with -d naming the last component. For example,
        // dstDir "/work/co" runs in /work with "-d co", and the files land in dstDir.
        String lastDirectory = fDstDir.getName();
        String[] cmd;
        // For HEAD, -r is left out so cvs checks out the latest revision.
        if ("HEAD".equals(revision)) {
            cmd = new String[]{"cvs", "checkout", "-d", lastDirectory, pathToFile};
        } else {
            cmd = new String[]{"cvs", "checkout", "-d", lastDirectory, "-r", revision, pathToFile};
        }
        return ProcessUtil.simpleExecute(cmd, fDstDir.getParentFile());
    }

    @Override
    public Triple<Integer, String, String> checkinImpl(String pathToFile, String revision, String msg) throws Exception {
        // Commits from the file's parent directory with the given message.
        String[] cmd = {"cvs", "commit", "-m", msg};
        return ProcessUtil.simpleExecute(cmd, new File(pathToFile).getParentFile());
    }
}
