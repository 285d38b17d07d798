/*
 * Combines two device-to-family maps into a new sorted map, leaving both inputs untouched and
 * logging a warning for each device whose families differ.
 */
package com.microchip.ltautolights;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FamMerger {

    public Map<String, String> merge(Map<String, String> compiler, Map<String, String> plugin) {

        // verify the intersection
        for (String key : compiler.keySet()) {
            if (plugin.containsKey(key) && !compiler.get(key).equals(plugin.get(key))) {
                Logger.getLogger(FamMerger.class.getName()).log(Level.WARNING, "Conflicting family info for device {0}: {1} (compiler) vs. {2} (existing plug-in). Resolving to {1}.", new Object[]{key, compiler.get(key), plugin.get(key)});
            }
        }

        TreeMap<String, String> ret = new TreeMap<String, String>();
        ret.putAll(plugin);
        // Compiler entries go in last so they win: plugin {A=x} and compiler {A=y, B=z} give {A=y,
        // B=z}.
        ret.putAll(compiler);
        return ret;
    }
    
}
