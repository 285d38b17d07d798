/*
 * Parses the plug-in XML and the device-support file. It replaces the first device_support element
 * of the plug-in with a deep copy of the first one from the other file. The result is then written
 * to the output file in UTF-8 without indenting. Any failure is logged and reported as false.
 */
package com.microchip.ltautolights.ir2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Completes a plug-in XML: writes it anew with its device_support element replaced by the
 * one of another file (the temporary file that {@link IR2Persister} wrote).
 */
public class IR2PersistenceFixer {

    public boolean mergeFiles(File plugin, File deviceSupport, File output) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(plugin);
            // When the plug-in has no device_support element, item(0) gives null and the next use
            // of it throws, which ends in false below.
            Node oldDS = doc.getElementsByTagName("device_support").item(0);
            Node newDS = db.parse(deviceSupport).getElementsByTagName("device_support").item(0);
            // importNode is needed because a node of another document cannot be inserted directly.
            // The deep flag copies its device and support children too.
            oldDS.getParentNode().replaceChild(doc.importNode(newDS, true), oldDS);
            OutputStream out = new FileOutputStream(output);
            new XMLSerializer(out, new OutputFormat(doc, "UTF-8", false)).serialize(doc);
            out.close();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(IR2PersistenceFixer.class.getName()).log(Level.SEVERE, "Cannot complete " + output.getAbsolutePath(), ex);
            return false;
        }
    }
}
