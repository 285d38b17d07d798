package com.microchip.ltautolights.ir2.compare;

import com.microchip.ltautolights.ir2.model.SupportInfo;

/**
 * Represents an update action for a given part. Currently, the actual update can be an addition
 * or a removal of a {@link SupportInfo} to or from the associated {@link DeviceHistory} object.
 */
public class Update implements Comparable<Update> {
    /**
     * REMOVE sorts before ADD for the same part, regardless of declaration order.
     */
    public enum UpdateType {ADD, REMOVE}

    private String part;
    private SupportInfo info;
    private UpdateType type;

    public Update(String part, SupportInfo info, UpdateType type) {
        this.part = part;
        this.info = info;
        this.type = type;
    }

    public SupportInfo getInfo() {
        return info;
    }

    public String getPart() {
        return part;
    }

    public UpdateType getType() {
        return type;
    }
    
    @Override
    public int compareTo(Update o) {
        // A null argument sorts after this update instead of throwing.
        if (null == o) {
            return -1;
        }
        
        int cmp = this.getPart().compareTo(o.getPart());
        // Order is part, then type, then info; for example p[s]REMOVE sorts before p[s]ADD.
        if (0 == cmp && this.getType() != o.getType()) {
            // let's consider removal smaller than addition
            cmp = (this.getType() == UpdateType.REMOVE) ? -1 : 1;
        }
        if (0 == cmp) {
            cmp = this.getInfo().compareTo(o.getInfo());
        }
        return cmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Update)) {
            return false;
        }
        // Equality follows compareTo, so it agrees with TreeSet membership in Diff.
        return 0 == compareTo((Update) obj);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 29 * hash + (this.part != null ? this.part.hashCode() : 0);
        hash = 29 * hash + (this.info != null ? this.info.hashCode() : 0);
        hash = 29 * hash + (this.type != null ? this.type.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return getPart() + "[" + getInfo() + "]" + getType();
    }
}
