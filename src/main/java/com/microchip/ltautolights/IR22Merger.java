package com.microchip.ltautolights;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;
import com.microchip.ltautolights.ir2.model.SupportType;
import com.microchip.ltautolights.ir2.model.Version;
import com.microchip.ltautolights.ir2.model.VersionRange;

import java.util.Iterator;
import java.util.TreeSet;

public class IR22Merger {

    /**
     * Merge-joins the two device sets by walking them in step. Both must iterate in ascending part
     * order ignoring case, or devices are wrongly ended or added. The merged devices replace those
     * of dsPlugin, which is also returned.
     */
    public DeviceSupport merge(DeviceSupport dsCompiler, DeviceSupport dsPlugin, String compilerVersion) {

        if (null == compilerVersion || null == dsCompiler || null == dsPlugin) {
            throw new NullPointerException();
        }

        // what we return
        TreeSet<DeviceHistory> ret = new TreeSet<DeviceHistory>();

        // iterators for the full descriptions
        Iterator<DeviceHistory> itCompiler = dsCompiler.getDevices().iterator();
        Iterator<DeviceHistory> itPlugin = dsPlugin.getDevices().iterator();

        // set up the initial device for the iteration
        DeviceHistory crtCompiler = itCompiler.hasNext() ? itCompiler.next() : null;
        DeviceHistory crtPlugin = itPlugin.hasNext() ? itPlugin.next() : null;

        // we end when both iterators are empty
        while (null != crtCompiler || null != crtPlugin) {

            // result of case comparison, by default the lexicografical order of the parts
            int cmp;

            // advance flags
            boolean advanceCompiler = false;
            boolean advancePlugin = false;

            // this is a null-safe comparison
            cmp = (null == crtCompiler) ? -1 : (null == crtPlugin) ? 1 : crtPlugin.getPart().compareToIgnoreCase(crtCompiler.getPart());

            if (0 == cmp) {

                // we have the same parts in both iterators; we'll check their type at the head of the last support
                SupportInfo currentSupportPlugin = crtPlugin.getCurrentSupport();
                SupportInfo currentSupportCompiler = crtCompiler.getCurrentSupport();
                // For the same part, a missing compiler support ends the plug-in's support and a
                // missing plug-in support restarts it. cmp stays 0 only when both have a current
                // support.
                cmp = (null == currentSupportCompiler) ? -1 : (null == currentSupportPlugin) ? 1 : cmp;
                advancePlugin = true;
                advanceCompiler = true;
            } else if (cmp > 0) {

                // we have a new device in compiler, AFAIAC
                advanceCompiler = true;
            } else {

                // a device has been deprecated
                advancePlugin = true;
            }

            if (cmp < 0) {

                // issue an end of support
                DeviceHistory dh = endSupport(crtPlugin, compilerVersion);
                ret.add(dh);
            } else if (cmp > 0) {

                // issue an addition of support
                DeviceHistory dh = addSupport(crtPlugin, crtCompiler.getCurrentSupport().getType(), compilerVersion, crtCompiler.getPart());
                ret.add(dh);
            } else {

                // we always have a type in the support
                SupportInfo currentSupportPlugin = crtPlugin.getCurrentSupport();
                SupportInfo currentSupportCompiler = crtCompiler.getCurrentSupport();

                if (currentSupportCompiler.getType() != currentSupportPlugin.getType()) {

                    // replace the old range in the plug-in with one of the compiler's type
                    crtPlugin.getHistory().remove(currentSupportPlugin);
                    SupportInfo si = new SupportInfo(new VersionRange(new Version(compilerVersion), new Version(LTAutoLights.ENDING)), currentSupportCompiler.getType());
                    crtPlugin.getHistory().add(si);

                    // keep the old range, ending at the compiler version
                    if (!currentSupportPlugin.getVersions().getFrom().equals(new Version(compilerVersion))) {

                        SupportInfo trimmed = new SupportInfo(new VersionRange(currentSupportPlugin.getVersions().getFrom(), new Version(compilerVersion)), currentSupportPlugin.getType());
                        crtPlugin.getHistory().add(trimmed);
                    }
                }

                // add the current crtPlugin into the result
                ret.add(crtPlugin);
            }

            // advance if requested both the plugin and compiler iterators
            if (advanceCompiler) {
                crtCompiler = itCompiler.hasNext() ? itCompiler.next() : null;
            }
            if (advancePlugin) {
                crtPlugin = itPlugin.hasNext() ? itPlugin.next() : null;
            }
        }

        // replace the plug-in devices with the merged result
        dsPlugin.getDevices().clear();
        dsPlugin.getDevices().addAll(ret);

        return dsPlugin;
    }

    private DeviceHistory addSupport(DeviceHistory dh, SupportType type, String compilerVersion, String part) {

        // the support range just started
        SupportInfo newSupport = new SupportInfo(new VersionRange(new Version(compilerVersion), new Version(LTAutoLights.ENDING)), type);

        // Only an exact-case part match extends dh. Otherwise a fresh history is built under the
        // compiler's spelling.
        if (dh != null && part.equals(dh.getPart())) {

            // add a new support range for an existing device
            dh.getHistory().add(newSupport);
        } else {

            // a new device
            TreeSet<SupportInfo> ts = new TreeSet<SupportInfo>();
            ts.add(newSupport);
            dh = new DeviceHistory(part, ts);
        }

        return dh;
    }

    private DeviceHistory endSupport(DeviceHistory dh, String compilerVersion) {

        // get the current support status
        SupportInfo currentSupport = dh.getCurrentSupport();

        // safe null pointer deref
        if (null != currentSupport) {

            // stop its range!
            dh.getHistory().remove(currentSupport);
            SupportInfo newSupport = new SupportInfo(new VersionRange(currentSupport.getVersions().getFrom(), new Version(compilerVersion)), currentSupport.getType());
            dh.getHistory().add(newSupport);
        }

        return dh;
    }
}
