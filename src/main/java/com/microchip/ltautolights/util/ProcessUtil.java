/*
 * Runs an external command and collects its exit code, standard output and standard error as
 * strings. Standard error is drained on a separate thread through a FutureTask while the calling
 * thread drains standard output. The method then waits for the process to exit. readFully turns
 * any Reader into one String.
 */
package com.microchip.ltautolights.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ProcessUtil {

    /**
     * Execute command and return exit code, stdout and stderr as a string.
     * 
     * @return return code, stdout and stderr
     * 
     */
    public static Triple<Integer, String, String> simpleExecute(String[] cmd, File workingDir) throws Exception {
        // A null environment makes the child inherit this process's environment, and a null
        // workingDir runs it in this process's current directory.
        final Process p = Runtime.getRuntime().exec(cmd, null, workingDir);
        // stderr is read beside stdout, so that neither pipe fills and blocks the command
        FutureTask<String> errTask = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return readFully(new InputStreamReader(p.getErrorStream()));
            }
        });
        new Thread(errTask).start();
        String out = readFully(new InputStreamReader(p.getInputStream()));
        // Blocks until standard error reaches end of stream; a failure while reading it surfaces
        // as an ExecutionException.
        String err = errTask.get();
        // The exit code is awaited only after both streams are fully read.
        int retv = p.waitFor();
        return new Triple<Integer, String, String>(retv, out, err);
    }

    public static String readFully(Reader r) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = new BufferedReader(r);

        // Reads in 1000-character chunks until read returns -1 at end of stream, appending only
        // the characters actually read.
        char[] buf = new char[1000];
        int read = 0;
        while (-1 != (read = in.read(buf))) {
            sb.append(buf, 0, read);
        }
        return sb.toString();
    }

    /**
     * Runs a sample command and prints its exit code, stdout and stderr separated by spaces.
     */
    public static void main(String[] args) throws Exception {
        Triple<Integer, String, String> t = simpleExecute(new String[]{"dir", "c:\\0_workspace"}, null);

        System.out.println(t.e1 + " " + t.e2 + " " + t.e3);
    }
}
