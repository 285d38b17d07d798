package com.microchip.ltautolights;

import java.io.File;
import java.util.List;

/**
 * Merges the compiler resources into the plug-in XML and writes the temporary file.
 */
public abstract class Workflow {

    public abstract void process() throws Exception;

    /**
     * @return the plugin-like workflow when the compiler resources are one XML file, the classic one otherwise
     */
    public static Workflow create(RuntimeInfo rtinfo) {
        List<File> res = rtinfo.getCompilerResources();
        if (1 == res.size() && res.get(0).getName().endsWith(".xml")) {
            return new PluginlikeWorkflow(rtinfo);
        }
        return new ClassicWorkflow(rtinfo);
    }
}
