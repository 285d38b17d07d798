package com.microchip.ltautolights.ir2.model;

/**
 * Represents the type of support for a given part.
 */
public enum SupportType {
    /** full support */
    FULL,
    /** beta support */
    BETA,
    /** alpha support */
    ALPHA,
    /** no support */
    NONE;
}
