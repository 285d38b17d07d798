/*
 * Holds the values of one run and derives from them the workspace files used at each stage: the
 * plug-in XML under vcs/mplab-ide, in the in, tmp and out folders, and the report in out. Each
 * compiler resource path is paired with a file of the same name in the in folder, in the same
 * order. The getters return the stored lists themselves, so a change by one caller is seen by all.
 */
package com.microchip.ltautolights;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What a run works on: the command line's values and the files that stand for them in the workspace.
 */
public class RuntimeInfo {

    private final Workspace ws;
    /**
     * This list and the next have the same size and order, since the constructor fills them
     * together. Entry i of the next one is the last name element of entry i here, placed in the in
     * folder: "/x/y/dev.properties" gives "<ws>/in/dev.properties". Two inputs with the same last
     * name element map to the same file.
     */
    private final List<File> compilerResources = new ArrayList<File>();
    private final List<File> inputCompilerResources = new ArrayList<File>();
    /**
     * This may contain folders. The vcs file uses it as given under mplab-ide, while the in, tmp
     * and out files use only its last name element.
     */
    private final String pluginXML;
    private final String compilerVersion;
    private final String revision;

    public RuntimeInfo(Workspace ws, List<String> in, String out, String cver, String rev) {
        this.ws = ws;
        for (String name : in) {
            File f = new File(name);
            compilerResources.add(f);
            inputCompilerResources.add(new File(ws.getInDir(), f.getName()));
        }
        this.pluginXML = out;
        this.compilerVersion = cver;
        this.revision = rev;
    }

    public Workspace getWorkspace() {
        return ws;
    }

    public String getPluginXML() {
        return pluginXML;
    }

    public String getCompilerVersion() {
        return compilerVersion;
    }

    public String getRevision() {
        return revision;
    }

    public List<File> getCompilerResources() {
        return compilerResources;
    }

    public List<File> getListOfInputWorkspaceCompilerResourcesFiles() {
        return inputCompilerResources;
    }

    public File getVCSWorkspacePluginXMLFile() {
        return new File(new File(ws.getVCSDir(), "mplab-ide"), pluginXML);
    }

    public File getInputWorkspacePluginXMLFile() {
        // prefixed, so that it does not collide with a compiler resource of the same name
        return new File(ws.getInDir(), "plugin-" + getPluginXMLName());
    }

    public File getTmpWorkspacePluginXMLFile() {
        return new File(ws.getTmpDir(), getPluginXMLName());
    }

    public File getOutputWorkspacePluginXMLFile() {
        return new File(ws.getOutDir(), getPluginXMLName());
    }

    public File getReportFile() {
        return new File(ws.getOutDir(), "report.html");
    }

    /**
     * For example, "a/b/plugin.xml" gives "plugin.xml".
     */
    private String getPluginXMLName() {
        return new File(pluginXML).getName();
    }
}
