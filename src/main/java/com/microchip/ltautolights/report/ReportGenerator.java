/*
 * Writes a human-readable HTML report of a Diff's updates. First it copies the bundled report.js
 * next to the output file, then it streams the page as SAX events into an XMLSerializer that
 * writes the file. The page has a head (title and a script tag that names the copied file) and a
 * body with one bordered table: a header row of sort links, then one row per Update in the order
 * getUpdates returns them. The copied script and the report must stay in the same directory,
 * because the script tag's src holds only the file name.
 */
package com.microchip.ltautolights.report;

import com.microchip.ltautolights.CopyFile;
import com.microchip.ltautolights.LTAutoLights;
import com.microchip.ltautolights.ir2.compare.Diff;
import com.microchip.ltautolights.ir2.compare.Update;
import com.microchip.ltautolights.ir2.model.Version;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.ext.Attributes2;
import org.xml.sax.ext.Attributes2Impl;

/**
 * Generate human readable report.
 * 
 */
public class ReportGenerator {

    public ReportGenerator() {
    }

    /**
     * The script is copied before the page is written, so the page's reference to report.js
     * resolves by name in the output's directory.
     */
    public void generate(Diff diff, File output) throws Exception {
        Logger.getLogger(ReportGenerator.class.getName()).log(Level.INFO, "Generating report: {0} ", output.getAbsolutePath());
        File js = copyJScript(output);
        generateHTML(output, diff, js);
    }

    private void generateHTML(File output, Diff diff, File js) throws Exception {
        // Uses the XML output method with ISO-8859-1 declared and indenting on; setIndent(2) nests
        // each level by two spaces.
        OutputFormat of = new OutputFormat("XML", "ISO-8859-1", true);
        of.setIndent(2);
        FileWriter out = new FileWriter(output);
        ContentHandler hand = new XMLSerializer(out, of).asContentHandler();
        // The writer is closed only after the whole document, including endDocument, has been
        // emitted into the serializer.
        generate(hand, diff, js);
        out.close();
    }

    private File copyJScript(File output) throws Exception {
        // Loads the script from the classpath at this absolute resource path.
        Reader in = new BufferedReader(new InputStreamReader(ReportGenerator.class.getResourceAsStream("/com/microchip/ltautolights/report.js")));
        // Any existing report.js in the output's parent directory is overwritten, because
        // FileWriter truncates the file.
        File js = new File(output.getParentFile(), "report.js");
        Writer out = new BufferedWriter(new FileWriter(js));
        new CopyFile().copy(in, out);
        in.close();
        out.close();
        return js;
    }

    /**
     * Start and end events must nest exactly, with head before body inside html, or the serializer
     * writes malformed markup.
     */
    private void generate(ContentHandler hand, Diff diff, File js) throws Exception {
        hand.startDocument();
        hand.startElement(null, null, "html", null);
        generateHead(hand, js);
        generateBody(hand, diff);
        hand.endElement(null, null, "html");
        hand.endDocument();
    }

    private void generateHead(ContentHandler hand, File js) throws Exception {
        hand.startElement(null, null, "head", null);
        // The title goes through the same cell helper as table cells, with no attributes.
        cell(hand, "title", "Plug-in updates report", null);
        Attributes2Impl ats = new Attributes2Impl();
        ats.addAttribute(null, null, "src", null, js.getName());
        hand.startElement(null, null, "script", ats);
        // This empty text event marks the script element as having content. The serializer then
        // writes a separate end tag rather than a self-closed tag, which browsers would not close.
        hand.characters("".toCharArray(), 0, 0);
        hand.endElement(null, null, "script");
        hand.endElement(null, null, "head");
    }

    private void generateBody(ContentHandler hand, Diff diff) throws Exception {
        hand.startElement(null, null, "body", null);
        Attributes2Impl ats = new Attributes2Impl();
        // The table gets border 1 and the id "table", so it can be looked up by that id.
        ats.addAttribute(null, null, "border", null, "1");
        ats.addAttribute(null, null, "id", null, "table");
        hand.startElement(null, null, "table", ats);
        hand.startElement(null, null, "tbody", null);
        tableHeader(hand);
        for (Update u : diff.getUpdates()) {
            generateRow(hand, u);
        }
        hand.endElement(null, null, "tbody");
        hand.endElement(null, null, "table");
        hand.endElement(null, null, "body");
    }

    private void tableHeader(ContentHandler hand) throws Exception {
        hand.startElement(null, null, "tr", null);

        // One attribute set is shared by all five header links. Each link has an empty href, and
        // its onclick calls sort(this) and returns false so the link does not navigate.
        Attributes2Impl ats = new Attributes2Impl();
        ats.addAttribute(null, null, "href", null, "");
        ats.addAttribute(null, null, "onclick", null, "sort(this); return false;");
        hand.startElement(null, null, "th", null);
        cell(hand, "a", "Part", ats);
        hand.endElement(null, null, "th");

        hand.startElement(null, null, "th", null);
        cell(hand, "a", "From version", ats);
        hand.endElement(null, null, "th");

        hand.startElement(null, null, "th", null);
        cell(hand, "a", "To version", ats);
        hand.endElement(null, null, "th");

        hand.startElement(null, null, "th", null);
        cell(hand, "a", "Support type", ats);
        hand.endElement(null, null, "th");

        hand.startElement(null, null, "th", null);
        cell(hand, "a", "Change type", ats);
        hand.endElement(null, null, "th");


        hand.endElement(null, null, "tr");
    }

    private void generateRow(ContentHandler hand, Update u) throws Exception {
        hand.startElement(null, null, "tr", null);
        // Cells follow the header order: part, from version, to version, support type, change
        // type.
        cell(hand, "td", u.getPart(), null);
        cell(hand, "td", versionToStr(u.getInfo().getVersions().getFrom()), null);
        cell(hand, "td", versionToStr(u.getInfo().getVersions().getTo()), null);
        cell(hand, "td", u.getInfo().getType().toString(), null);
        // Any update type other than ADD is shown as REMOVED.
        cell(hand, "td", u.getType() == Update.UpdateType.ADD ? "ADDED" : "REMOVED", null);
        hand.endElement(null, null, "tr");
    }

    private void cell(ContentHandler hand, String elName, String text, Attributes2 ats) throws Exception {
        hand.startElement(null, null, elName, ats);
        // The text must not be null, since toCharArray on null throws a NullPointerException.
        hand.characters(text.toCharArray(), 0, text.length());
        hand.endElement(null, null, elName);
    }

    /**
     * Returns the version string, with either of the two boundary markers shown as "*". For
     * example, a version equal to LTAutoLights.ENDING prints as "*", and any other string prints
     * unchanged.
     */
    private String versionToStr(Version ver) {
        String v = ver.getVersion();
        v = LTAutoLights.BEGINNING.equals(v) ? "*" : v;
        v = LTAutoLights.ENDING.equals(v) ? "*" : v;
        return v;
    }
}
