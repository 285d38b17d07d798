package com.microchip.ltautolights.ir2.model;

import com.microchip.ltautolights.LTAutoLights;

/**
 * Represents a version (a toolchain version or a device). It is basically
 * a wrapper over the string representation.
 */
public class Version implements Comparable<Version> {

    private final String version;
    private final int[] vnums;
    private final String[] vstrs;

    public Version(String version){
        this.version = version;
        // Any character that is not a letter or digit separates tokens, so "1.2" and "1-2" split
        // into the same tokens and compare as 0.
        String []parts = version.split("[^a-zA-Z0-9]");
        vnums = new int[parts.length];
        vstrs = new String[parts.length];
        for(int i = 0; i < parts.length; i++){
            String x = parts[i];
            int ndx = 0;
            // Splits each token into a leading digit run and a suffix; "6b" becomes 6 and "b".
            while (ndx < x.length() && Character.isDigit(x.charAt(ndx))) {
                ndx++;
            }
            // Every token must start with a digit: an empty digit prefix, as from "b2" or from two
            // separators in a row, makes parseInt throw NumberFormatException.
            vnums[i] = Integer.parseInt(x.substring(0, ndx));
            vstrs[i] = x.substring(ndx);
        }
    }

    /**
     * LTA Versions may consist of a number of tokens separated by arbitrary separators
     * (such as dash, underline, dot, etc). Each token is split into a leading number and
     * a trailing alphanumeric suffix. We'll simply compare element-by-element: first the
     * numbers, then the suffixes.
     */
    @Override
    public int compareTo(Version other){
        if( null == other ){
            return -1;
        }

        int ret = 0;
        int min = Math.min(this.vnums.length, other.vnums.length);
        for(int i = 0; i < min; i++){
            ret = this.vnums[i] - other.vnums[i];
            if(0 == ret){
                ret = this.vstrs[i].compareTo(other.vstrs[i]);
                // a number is greater than a number followed by a single-character suffix (3.6 > 3.6b)
                ret = (ret == -1 && this.vstrs[i].isEmpty())?1:ret;
                ret = (ret == 1 && other.vstrs[i].isEmpty())?-1:ret;
            }
            if(0 != ret){
                break; // break after the first token that differs
            }
        }
        if(ret == 0){
            // With all shared tokens equal, the version with more tokens is greater: "1.2" <
            // "1.2.0".
            ret = this.vnums.length - other.vnums.length;
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof Version)){
            return false;
        }

        return this == obj || 0 == compareTo((Version)obj);
    }

    @Override
    public int hashCode(){
        return version.hashCode();
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString(){
        return getVersion();
    }

    public boolean isOpenEnding() {
        return LTAutoLights.ENDING.equals(getVersion());
    }

    public boolean isOpenBeginning() {
        return LTAutoLights.BEGINNING.equals(getVersion());
    }
}
