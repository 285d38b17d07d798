package com.microchip.ltautolights.ir2.compare;

import com.microchip.ltautolights.ir2.model.DeviceHistory;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.model.SupportInfo;

import java.util.Collection;
import java.util.TreeSet;

/**
 * Compares two {@link DeviceSupport} objects. The result of comparison is a {@link Diff} object.
 * Currently, the <code>ds1</code> object is assumed containing the support information for the
 * older version, and <code>ds2</code> for a newer version (a more up-to-date version).
 * When present, the {@link Diff} object describes differences between <code>ds2</code> and <code>ds1</code>
 * in terms of {@link Update}s of <code>ds1</code> into <code>ds2</code> (hence the order on
 * <code>ds1</code> and <code>ds2</code>). 
 */

public class IR2Comparator {

     /**
     * Compares two {@link DeviceSupport} objects. The result of comparison is a {@link Diff} object.
     * The {@link Diff} object describes differences between the two <code>DeviceSupport</code>s.
     * @param ds1 the first <code>DeviceSupport</code> object
     * @param ds2 the second <code>DeviceSupport</code> object
     * @return the {@link Diff} object
     */
    public Diff compare(DeviceSupport ds1, DeviceSupport ds2) {
        // Walks both device lists together, as in a merge. The result is right only if
        // getDevices() yields parts in ascending compareTo order, each part once.
        TreeSet<Update> set = new TreeSet<Update>();
        DeviceHistory[] dhs1 = ds1.getDevices().toArray(new DeviceHistory[0]);
        DeviceHistory[] dhs2 = ds2.getDevices().toArray(new DeviceHistory[0]);
        
        int index1 = 0, index2 = 0;
        while (index1 < dhs1.length && index2 < dhs2.length) {
            DeviceHistory dh1 = dhs1[index1];
            DeviceHistory dh2 = dhs2[index2];
            int cmp = dh1.getPart().compareTo(dh2.getPart());
            Collection<Update> upds;            
            if (cmp < 0) {
                // we advanced index1 and the device associated with index1 wasn't in the index2
                // range: we are after removal
                upds = updates(dh1, new DeviceHistory(dh1.getPart(), new TreeSet<SupportInfo>()));
                index1++;
            }
            else if (cmp > 0) {
                // we advanced index2 and the device associated with index2 wasn't in the index1
                // range: we are after addition
                upds = updates(new DeviceHistory(dh2.getPart(), new TreeSet<SupportInfo>()), dh2);
                index2++;
            }
            else {
                // we remained on the same device: compare current support
                upds = updates(dh1, dh2);
                index1++;
                index2++;
            }
            // Sorted by Update.compareTo: part first, then REMOVE before ADD, then support info.
            set.addAll(upds);
        }
        // one of them is exhausted - we need to flush the other array
        for (; index1 < dhs1.length; index1++) {
            DeviceHistory dh1 = dhs1[index1];            
            Collection<Update> upds = updates(dh1, new DeviceHistory(dh1.getPart(), new TreeSet<SupportInfo>()));
            set.addAll(upds);
        }
        for (; index2 < dhs2.length; index2++) {
            DeviceHistory dh2 = dhs2[index2];
            Collection<Update> upds = updates(new DeviceHistory(dh2.getPart(), new TreeSet<SupportInfo>()), dh2);
            set.addAll(upds);
        }
        
        return new Diff(set);
    }

    private Collection<Update> updates(DeviceHistory dh1, DeviceHistory dh2) {
        // Both sides must describe the same part; the callers above always build the empty side
        // with the other side's part.
        if (!dh1.getPart().equals(dh2.getPart())) {
            throw new IllegalArgumentException("The two DeviceHistory objects should refer to the same part");
        }
        TreeSet<Update> ret = new TreeSet<Update>();
        for (SupportInfo si : dh1.getHistory()) {
            // getHistory() is a TreeSet, so contains matches by SupportInfo.compareTo, not by
            // equals.
            if (!dh2.getHistory().contains(si)) {
                ret.add(new Update(dh1.getPart(), si, Update.UpdateType.REMOVE));
            }
        }
        for (SupportInfo si : dh2.getHistory()) {
            if (!dh1.getHistory().contains(si)) {
                ret.add(new Update(dh2.getPart(), si, Update.UpdateType.ADD));
            }
        }
        return ret;
    }

}
