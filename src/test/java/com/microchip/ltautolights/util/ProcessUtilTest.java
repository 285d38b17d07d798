/*
 * Checks that simpleExecute reads standard output and standard error while the command runs. A
 * command writing more than a pipe buffer to each stream must finish instead of blocking, and the
 * timeout turns a hang into a failure.
 */
package com.microchip.ltautolights.util;

import static com.microchip.ltautolights.ir2.IR2XMLTest.write;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void commandOutputLargerThanThePipeIsReadWhileItRuns() throws Exception {
        // 300000 'x' characters, made by replacing the zero chars of a new array.
        write(tmp.getRoot(), "big.txt", new String(new char[300000]).replace('\0', 'x'));
        // The command runs in the temporary folder, so the relative name big.txt resolves to the
        // file just written.
        Triple<Integer, String, String> r = ProcessUtil.simpleExecute(new String[]{"sh", "-c", "cat big.txt; cat big.txt >&2"}, tmp.getRoot());
        assertEquals(0, r.e1.intValue());
        assertEquals(300000, r.e2.length());
        assertEquals(300000, r.e3.length());
    }
}
