/*
 * Checks loading of part lists. IR1LoadFactory picks a loader by file type, and the loader reads
 * the key=value lines of all given files into one map from part to family.
 */
package com.microchip.ltautolights.ir1;

import static com.microchip.ltautolights.ir2.IR2XMLTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IR1LoadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void factoryKnowsOnlyPropertiesFiles() throws Exception {
        // A .txt file gets no loader, so the factory returns null.
        assertNull(new IR1LoadFactory().create(Collections.singletonList(write(tmp.getRoot(), "devices.txt", "PIC16F84A=PIC16\n"))));
    }

    @Test
    public void readsAllFilesIntoOneMap() throws Exception {
        List<File> files = Arrays.asList(write(tmp.getRoot(), "pic16.properties", "PIC16F84A=PIC16\nPIC16F877=PIC16\n"), write(tmp.getRoot(), "pic18.properties", "PIC18F452=PIC18\n"));
        TreeMap<String, String> expected = new TreeMap<String, String>();
        expected.put("PIC16F84A", "PIC16");
        expected.put("PIC16F877", "PIC16");
        expected.put("PIC18F452", "PIC18");
        // The two files' three entries come back as one map.
        assertEquals(expected, new IR1LoadFactory().create(files).parse(files));
    }
}
