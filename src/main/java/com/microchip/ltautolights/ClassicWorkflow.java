/*
 * Updates the plug-in device support model from compiler resource files. It parses the resources
 * into a map, whose keys become a device list, then loads and validates the plug-in XML and merges
 * the list into that model in place. It then normalizes the model and writes it, with a merged
 * device-to-family map, to the temporary plug-in file. Each null result or failed validation ends
 * the process with status -1 instead of throwing.
 */
package com.microchip.ltautolights;

import com.microchip.ltautolights.ir1.DeviceList;
import com.microchip.ltautolights.ir1.IR1Load;
import com.microchip.ltautolights.ir1.IR1LoadFactory;
import com.microchip.ltautolights.ir2.CanonizeDeviceName;
import com.microchip.ltautolights.ir2.DeviceToFamilyMapper;
import com.microchip.ltautolights.ir2.IR2Normalizer;
import com.microchip.ltautolights.ir2.IR2Persister;
import com.microchip.ltautolights.ir2.IR2XMLLoad;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.validate.IR2Validator;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

class ClassicWorkflow extends Workflow {

    private final RuntimeInfo rtinfo;

    public ClassicWorkflow(RuntimeInfo rtinfo) {
        this.rtinfo = rtinfo;
    }

    @Override
    public void process() throws Exception {

        // compiler resources parsing
        IR1Load ir1Load = new IR1LoadFactory().create(rtinfo.getListOfInputWorkspaceCompilerResourcesFiles());
        if (null == ir1Load) {
            System.exit(-1);
        }
        // The same file list both chooses the loader and is parsed. The resulting map's keys
        // become the device list, and the whole map later serves as the compiler side of the
        // family merge.
        TreeMap<String, String> ir1 = ir1Load.parse(rtinfo.getListOfInputWorkspaceCompilerResourcesFiles());
        if (null == ir1) {
            System.exit(-1);
        }
        DeviceList dl = new DeviceList(mapToSet(ir1));

        // plugin XML loading
        IR2XMLLoad ir2XMLLoad = new IR2XMLLoad();
        DeviceSupport ds = ir2XMLLoad.loadIR2(rtinfo.getInputWorkspacePluginXMLFile());
        Map<String, String> ir2Dev2fam = ir2XMLLoad.getDev2fam();
        if (null == ds) {
            System.exit(-1);
        }

        // plugin XML validation
        Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Validating the already existing plug-in IR2 model.");
        if (!new IR2Validator(false).validate(ds, rtinfo.getCompilerVersion())) {
            System.exit(-1);
        }

        // merging input compiler resources into the plugin  XML
        Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Merging compiler into plugin resource.");
        // Mutates ds in place and consumes dl. Matched parts are removed from the device list, and
        // plug-in parts the compiler no longer lists end support at the compiler version.
        new IR12Merger().merge(dl, ds, rtinfo.getCompilerVersion());

        // canonize toolchain
        ds = new IR2Normalizer().normalize(ds);
        if (null == ds) {
            System.exit(-1);
        }

        // merging the family information from the plug-in with the family information from compiler
        Map<String, String> dev2fam = new FamMerger().merge(ir1, ir2Dev2fam);

        // persist the new toolchain in a temporary file
        new IR2Persister(new DeviceToFamilyMapper(dev2fam), new CanonizeDeviceName()).persist(ds, rtinfo.getTmpWorkspacePluginXMLFile());
    }

    /**
     * Copies the keys in the map's sorted order; an empty map gives an empty set.
     */
    static TreeSet<String> mapToSet (TreeMap <String, String> map){
        TreeSet <String> ret = new TreeSet<String>();
        for (String key : map.keySet()){
            ret.add(key);
        }
        return ret;
    }
    
}
