package com.microchip.ltautolights.util;

/**
 * Three values held together, e.g. a process' exit code, standard output and standard error.
 */
public class Triple<A, B, C> {

    public final A e1;
    public final B e2;
    public final C e3;

    public Triple(A e1, B e2, C e3) {
        this.e1 = e1;
        this.e2 = e2;
        this.e3 = e3;
    }
}
