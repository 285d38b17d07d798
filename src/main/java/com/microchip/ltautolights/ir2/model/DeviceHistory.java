package com.microchip.ltautolights.ir2.model;

import com.microchip.ltautolights.LTAutoLights;
import com.microchip.ltautolights.util.Triple;

import java.util.TreeSet;

/**
 * Represents the support history for a given part
 */
public final class DeviceHistory implements Comparable<DeviceHistory>, Cloneable {
    /**
     * Part name; the constructor stores it and the history set as given, without copying.
     */
    private final String part;
    private final TreeSet<SupportInfo> history;
    public DeviceHistory(String part, TreeSet<SupportInfo> history) {
        this.part = part;
        this.history = history;
    }

    /**
     * Returns a tree of non-overlapping support intervals describing
     * the support history for this part.
     * @return the tree of support intervals
     */
    public TreeSet<SupportInfo> getHistory() {
        return history;
    }

    /**
     * Returns the part
     * @return the part
     */
    public String getPart() {
        return part;
    }

    @Override
    public int compareTo(DeviceHistory o) {
        // Orders by part name, then by the text form of the history, so two histories with equal
        // toString() compare as 0.
        int ret = part.compareTo(o.part);
        if (0 == ret) {
            ret = this.getHistory().toString().compareTo(o.getHistory().toString());
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DeviceHistory other = (DeviceHistory) obj;
        if ((this.part == null) ? (other.part != null) : !this.part.equals(other.part)) {
            return false;
        }
        if (this.history != other.history && (this.history == null || !this.history.equals(other.history))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + (this.part != null ? this.part.hashCode() : 0);
        hash = 59 * hash + (this.history != null ? this.history.hashCode() : 0);
        return hash;
    }

    /**
     * Returns the currently valid support interval for this part
     * @return the interval
     */
    public SupportInfo getCurrentSupport() {
        // Returns the first entry, in set order, whose upper bound equals LTAutoLights.ENDING;
        // null if no entry is open-ended.
        for (SupportInfo si : getHistory()) {
            if (LTAutoLights.ENDING.equals(si.getVersions().getTo().getVersion())) {
                return si;
            }
        }
        return null;
    }

    /**
     * Creates a <code>DeviceHistory</code> from a list of history entries. Each history entry
     * is represented by a triple Triple&lt;String, String, {@link SupportType}&gt;. The first and the
     * second entry of the triple are the version intervals compatible with the support type.
     * If the second entry of the triple is {@link LTAutoLights#ENDING}, the interval
     * is open toward the end of time.
     * Mostly useful for testing.
     * @param part the part
     * @param history the list of history entries
     */
    public static DeviceHistory create(String part, Triple<String, String, SupportType>... history) {
        // Entries equal under SupportInfo.compareTo collapse into one.
        TreeSet<SupportInfo> tset = new TreeSet<SupportInfo>();
        for (Triple<String, String, SupportType> t : history) {
            // Each triple becomes one SupportInfo: e1 is the lower bound, e2 the upper bound, e3
            // the support type.
            tset.add(new SupportInfo(new VersionRange(new Version(t.e1), new Version(t.e2)), t.e3));
        }
        return new DeviceHistory(part, tset);
    }

    @Override
    public String toString() {
        return "[" + getPart() + " : " + getHistory().toString() + "]";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // TreeSet.clone copies the set but not its elements, so the SupportInfo objects are shared
        // with the original.
        return new DeviceHistory(this.part, (TreeSet<SupportInfo>) this.history.clone());
    }

}
