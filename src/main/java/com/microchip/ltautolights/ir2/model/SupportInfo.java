/*
 * Pairs a version range with a support type. Pairs are ordered by range start, then range end,
 * then type, so a sorted set lists a part's history in version order. Equality follows the same
 * comparison.
 */
package com.microchip.ltautolights.ir2.model;

/**
 * The type of support a part has over a range of toolchain versions.
 */
public final class SupportInfo implements Comparable<SupportInfo> {

    private final VersionRange versions;
    private final SupportType type;

    public SupportInfo(VersionRange versions, SupportType type) {
        this.versions = versions;
        this.type = type;
    }

    public VersionRange getVersions() {
        return versions;
    }

    public SupportType getType() {
        return type;
    }

    @Override
    public int compareTo(SupportInfo o) {
        // For example, [1.00, 2.00) sorts before [1.00, 3.00); for the same range, the enum's
        // declaration order decides.
        int ret = versions.compareTo(o.versions);
        if (0 == ret) {
            ret = type.compareTo(o.type);
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SupportInfo)) {
            return false;
        }
        // Equality is defined through compareTo so that it agrees with how TreeSet orders and
        // deduplicates entries.
        return 0 == compareTo((SupportInfo) obj);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The hash combines the same three values that compareTo uses.
        hash = 31 * hash + versions.getFrom().hashCode();
        hash = 31 * hash + versions.getTo().hashCode();
        hash = 31 * hash + type.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return versions + " " + type;
    }
}
