/*
 * Checks out by cloning a configured repository into dstDir and then switching to the requested
 * revision. Checks in by running add, commit and push in the file's parent directory. Each
 * multi-step method stops at the first step whose result is null or has a non-zero exit code, and
 * returns that result. Otherwise it returns the result of the last step.
 */
package com.microchip.ltautolights.versioncontrol;

import com.microchip.ltautolights.util.ProcessUtil;
import com.microchip.ltautolights.util.Triple;

import java.io.File;

public class GIT extends VersionControlHandler {

    /**
     * The repository comes from the system property autolights.git.repository, with a built-in
     * default when the property is unset.
     */
    private final String GIT_REPOSITORY = System.getProperty("autolights.git.repository", "ssh://git@scm.vendor.example:7999/mplabxide/mplab-ide.git");

    public GIT() {
    }

    @Override
    public Triple<Integer, String, String> checkoutImpl(String pathToFile, String dstDir, String revision) throws Exception {
        File fDstDir = new File(dstDir);
        fDstDir.mkdir();
        // HEAD is mapped to the branch name master, because git checkout needs a branch or
        // revision name.
        revision = "HEAD".equals(revision) ? "master" : revision;
        Triple<Integer, String, String> response = ProcessUtil.simpleExecute(
                new String[]{"git", "clone", GIT_REPOSITORY},
                fDstDir);
        // The clone's result is returned unchanged when it fails, so no checkout is attempted.
        if (response == null || response.e1 != 0) {
            return response;
        }
        // the clone creates a directory named after the repository
        File repoDir = new File(fDstDir, "mplab-ide");
        // The checkout runs inside the cloned directory so it switches that clone's working tree.
        response = ProcessUtil.simpleExecute(new String[]{"git", "checkout", revision}, repoDir);
        return response;
    }

    @Override
    public Triple<Integer, String, String> checkinImpl(String pathToFile, String revision, String msg) throws Exception {
        // Stages only the given file before committing it.
        Triple<Integer, String, String> response = ProcessUtil.simpleExecute(
                new String[]{"git", "add", pathToFile},
                new File(pathToFile).getParentFile());
        if (response == null || response.e1 != 0) {
            return response;
        }
        response = ProcessUtil.simpleExecute(
                new String[]{"git", "commit", "-m", msg},
                new File(pathToFile).getParentFile());
        if (response == null || response.e1 != 0) {
            return response;
        }
        // Pushes the new commit with git's default push settings for the clone.
        response = ProcessUtil.simpleExecute(
                new String[]{"git", "push"},
                new File(pathToFile).getParentFile());
        return response;
    }
}
