package com.microchip.ltautolights.ir2.compare;

import com.microchip.ltautolights.ir2.model.SupportInfo;

import java.util.TreeSet;

/**
 * Represents a diff between two {@link DeviceSupport} objects. The diff is represented
 * as a list of {@link Update}s. Each <code>Update</code> describes an addition or a removal of 
 * a {@link SupportInfo} from the {@link DeviceHistory} object associated to a given part.
 */
public class Diff {
    /**
     * Holds the caller's set itself, not a copy, so later changes to that set show up in this
     * Diff.
     */
    private final TreeSet<Update> updates;
    public Diff(TreeSet<Update> updates) {
        this.updates = updates;
    }
    public TreeSet<Update> getUpdates() {
        return updates;
    }
    
    /**
     * Creates a <code>Diff</code> object from the specified list of arguments. Mostly useful for testing.
     * The list of arguments represents a flatten list of triplets. The first argument of the triplet is
     * an object 'p' of type {@link String} and represents the name of a part; the second  element of the triplet
     * is an object 's', of type {@link SupportInfo} and represents a support info; the third argument
     * is the type of the update 'u' - add or remove.
     * Intuitively, the triplet 
     * <pre>
     * (p, s, u)
     * </pre>
     * is used to define an update 
     * <pre>
     * <L>p</L>[<L>s</L>]<L>u</L>
     * </pre>
     * In the <code>Diff</code> object created, list of updates will contain the corresponding
     * update objects.
     * @param args the list of arguments, as described above
     * @return a corresponding <code>Diff</code> object
     */
    static public Diff create(Object ...args) {
        // A TreeSet orders updates by Update.compareTo and drops a triplet equal to one already
        // added.
        TreeSet<Update> ret = new TreeSet<Update>();
        // args.length must be a multiple of 3, or the last partial triplet throws
        // ArrayIndexOutOfBoundsException; a wrong type in any slot throws ClassCastException.
        for (int i = 0; i < args.length; i = i + 3) {
            SupportInfo si = (SupportInfo) args[i+1];
            Update.UpdateType utype = (Update.UpdateType) args[i+2];
            String part = (String) args[i];
            ret.add(new Update(part, si, utype));
        }
        return new Diff(ret);
    }
    @Override
    public int hashCode() {
        // Depends only on the update set, matching equals, so two Diffs with equal sets hash
        // alike.
        int hash = 5;
        hash = 89 * hash + (this.updates != null ? this.updates.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Diff other = (Diff) obj;
        if (this.updates != other.updates && (this.updates == null || !this.updates.equals(other.updates))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return updates.toString();
    }
}
