package com.microchip.ltautolights.ir2.model;

/**
 * A half-open range of versions [from, to): the version <code>to</code> is the first
 * one outside the range, so [1.00, 2.00) and [2.00, ENDING) do not intersect.
 */
public class VersionRange implements Comparable<VersionRange> {

    private final Version from;
    private final Version to;

    public VersionRange(Version from, Version to) {
        this.from = from;
        this.to = to;
    }

    public Version getFrom() {
        return from;
    }

    public Version getTo() {
        return to;
    }

    public boolean intersects(VersionRange other) {
        return from.compareTo(other.to) < 0 && other.from.compareTo(to) < 0;
    }

    @Override
    public int compareTo(VersionRange o) {
        int ret = from.compareTo(o.from);
        if (0 == ret) {
            ret = to.compareTo(o.to);
        }
        return ret;
    }

    @Override
    public String toString() {
        return "[" + from + ", " + to + ")";
    }
}
