package com.microchip.ltautolights;

import com.microchip.ltautolights.ir2.CanonizeDeviceName;
import com.microchip.ltautolights.ir2.DeviceToFamilyMapper;
import com.microchip.ltautolights.ir2.IR2Normalizer;
import com.microchip.ltautolights.ir2.IR2Persister;
import com.microchip.ltautolights.ir2.IR2XMLLoad;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.validate.IR2Validator;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Merges a compiler resource that is itself a full IR2 XML into the plug-in model, and persists
 * the result to the temporary plug-in file.
 */
class PluginlikeWorkflow extends Workflow {

    private final RuntimeInfo rtinfo;

    public PluginlikeWorkflow(RuntimeInfo rtinfo) {
        this.rtinfo = rtinfo;
    }

    @Override
    public void process() throws Exception {

        /*
         * Determine the languageToolchain.xml from the compiler's resources
         */
        // load the compiler's language toolchain .xml
        IR2XMLLoad ir2XMLLoadCompiler = new IR2XMLLoad();
        // Only the first compiler resource file is read.
        DeviceSupport dsCompiler = ir2XMLLoadCompiler.loadIR2(rtinfo.getListOfInputWorkspaceCompilerResourcesFiles().get(0));
        // Read before the null check; on failure the JVM exits before this map is used.
        Map<String, String> compilerDev2fam = ir2XMLLoadCompiler.getDev2fam();
        if (null == dsCompiler) {
            System.exit(-1);
        }

        // compiler IR2 validation
        Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Validating the compiler IR2 model.");
        // The compiler model is validated with true, and the plug-in model below with false.
        if (!new IR2Validator(true).validate(dsCompiler, rtinfo.getCompilerVersion())) {
            System.exit(-1);
        }

        // plugin IR2 loading
        IR2XMLLoad ir2XMLLoadPlugin = new IR2XMLLoad();
        DeviceSupport dsPlugin = ir2XMLLoadPlugin.loadIR2(rtinfo.getInputWorkspacePluginXMLFile());
        Map<String, String> ir2Dev2fam = ir2XMLLoadPlugin.getDev2fam();
        if (null == dsPlugin) {
            System.exit(-1);
        }

        // plugin IR2 validation
        Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Validating the already existing plug-in IR2 model.");
        if (!new IR2Validator(false).validate(dsPlugin, rtinfo.getCompilerVersion())) {
            System.exit(-1);
        }

        // merge the new compiler information
        // the input plug-in is the "from" 
        Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Merging compiler into plugin resource.");
        // The return value is unused, because dsPlugin is updated in place.
        new IR22Merger().merge(dsCompiler, dsPlugin, rtinfo.getCompilerVersion());

        // canonize toolchain
        dsPlugin = new IR2Normalizer().normalize(dsPlugin);
        if (null == dsPlugin) {
            System.exit(-1);
        }

        // merging the family information from the plug-in with the family information from compiler
        Map<String, String> dev2fam = new FamMerger().merge(compilerDev2fam, ir2Dev2fam);

        // persist the new toolchain in a temporary file
        new IR2Persister(new DeviceToFamilyMapper(dev2fam), new CanonizeDeviceName()).persist(new DeviceSupport(dsPlugin.getDevices(), rtinfo.getCompilerVersion()), rtinfo.getTmpWorkspacePluginXMLFile());

    }
}
