/*
 * Builds a new DOM document from a DeviceSupport model and writes it in UTF-8, indented by two
 * spaces. Each part becomes one device element, in the model's order, with its upper-case name
 * and, when the mapper knows it, its family. Each range of the part becomes one support element.
 * Failure is logged and reported as false.
 */
package com.microchip.ltautolights.ir2;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a {@link DeviceSupport} model as an XML file whose root is the device_support element.
 */
public class IR2Persister {

    private final DeviceToFamilyMapper mapper;
    private final CanonizeDeviceName canonizer;

    public IR2Persister(DeviceToFamilyMapper mapper, CanonizeDeviceName canonizer) {
        this.mapper = mapper;
        this.canonizer = canonizer;
    }

    public boolean persist(DeviceSupport ds, File output) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("device_support");
            // The attribute is written only when the value is non-null and non-empty. An absent
            // attribute read by IR2XMLLoad comes back as "" and so stays absent when written
            // again.
            if (null != ds.getToVersion() && !ds.getToVersion().isEmpty()) {
                root.setAttribute("toversion", ds.getToVersion());
            }
            doc.appendChild(root);
            for (DeviceHistory dh : ds.getDevices()) {
                Element dev = doc.createElement("device");
                dev.setAttribute("part", canonizer.canonize(dh.getPart()));
                // The family is looked up with the part name as stored in the model, not the
                // canonized one. So a model part "pic16f84" whose mapper key is "PIC16F84" gets no
                // family attribute.
                String family = mapper.getFamily(dh.getPart());
                if (null != family) {
                    dev.setAttribute("family", family);
                }
                for (SupportInfo si : dh.getHistory()) {
                    Element sup = doc.createElement("support");
                    // The enum constant's name is written, which is what IR2XMLLoad reads back
                    // with SupportType.valueOf.
                    sup.setAttribute("type", si.getType().name());
                    sup.setAttribute("fromversion", si.getVersions().getFrom().getVersion());
                    // This is the first version outside the range, since ranges are half-open.
                    sup.setAttribute("toversion", si.getVersions().getTo().getVersion());
                    dev.appendChild(sup);
                }
                root.appendChild(dev);
            }
            // The third argument turns indenting on; the next line sets its width.
            OutputFormat of = new OutputFormat("XML", "UTF-8", true);
            of.setIndent(2);
            OutputStream out = new FileOutputStream(output);
            new XMLSerializer(out, of).serialize(doc);
            out.close();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(IR2Persister.class.getName()).log(Level.SEVERE, "Cannot write " + output.getAbsolutePath(), ex);
            return false;
        }
    }
}
