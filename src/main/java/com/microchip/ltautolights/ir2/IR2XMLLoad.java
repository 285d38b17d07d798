/*
 * Parses an XML file and builds a DeviceSupport model from its first device_support element and
 * the device and support elements below it. The family attribute of each part is recorded in a map
 * kept in the loader. The map is cleared at the start of each load, so it reflects only the latest
 * file and must be read before the next call. Failures are logged and return null.
 */
package com.microchip.ltautolights.ir2;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.SupportType;
import com.microchip.ltautolights.ir2.model.Version;
import com.microchip.ltautolights.ir2.model.VersionRange;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the model of the first device_support element of an XML file (a plug-in's
 * languageToolchain.xml, a compiler's device_support XML or the temporary file).
 */
public class IR2XMLLoad {

    private final Map<String, String> dev2fam = new TreeMap<String, String>();

    public DeviceSupport loadIR2(File file) {
        // Clearing here keeps entries of an earlier file from mixing with this one. If the load
        // fails midway, the map keeps the entries read up to that point.
        dev2fam.clear();
        try {
            // The search covers all descendants, so a device_support element at any depth counts,
            // and the first in document order is used.
            NodeList dsList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("device_support");
            if (0 == dsList.getLength()) {
                Logger.getLogger(IR2XMLLoad.class.getName()).log(Level.SEVERE, "No device_support element in {0}", file.getAbsolutePath());
                return null;
            }
            Element ds = (Element) dsList.item(0);
            TreeSet<DeviceHistory> devices = new TreeSet<DeviceHistory>();
            // Device elements at any depth under this element are collected, not only its direct
            // children.
            NodeList devList = ds.getElementsByTagName("device");
            for (int i = 0; i < devList.getLength(); i++) {
                Element dev = (Element) devList.item(i);
                TreeSet<SupportInfo> history = new TreeSet<SupportInfo>();
                NodeList supList = dev.getElementsByTagName("support");
                for (int j = 0; j < supList.getLength(); j++) {
                    Element sup = (Element) supList.item(j);
                    // A missing fromversion or toversion attribute reaches Version as "", because
                    // DOM getAttribute returns an empty string for absent attributes.
                    VersionRange vr = new VersionRange(new Version(sup.getAttribute("fromversion")), new Version(sup.getAttribute("toversion")));
                    // valueOf throws for a missing or unknown type, and the catch below turns that
                    // into null for the whole file. Two support elements with the same range and
                    // type collapse into one entry of the set.
                    history.add(new SupportInfo(vr, SupportType.valueOf(sup.getAttribute("type"))));
                }
                devices.add(new DeviceHistory(dev.getAttribute("part"), history));
                if (dev.hasAttribute("family")) {
                    dev2fam.put(dev.getAttribute("part"), dev.getAttribute("family"));
                }
            }
            // This is "" when the element has no toversion attribute.
            return new DeviceSupport(devices, ds.getAttribute("toversion"));
        } catch (Exception ex) {
            Logger.getLogger(IR2XMLLoad.class.getName()).log(Level.SEVERE, "Cannot load the device_support of " + file.getAbsolutePath(), ex);
            return null;
        }
    }

    public Map<String, String> getDev2fam() {
        // The live map is returned, so the next loadIR2 call changes what the caller holds.
        return dev2fam;
    }
}
