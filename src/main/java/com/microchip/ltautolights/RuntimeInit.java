/*
 * Turns the argument array into a map from each of the five options to the values that follow it,
 * up to the next option. The line is rejected when an option is unknown, missing or has no values.
 */
package com.microchip.ltautolights;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the command line.
 */
public class RuntimeInit {

    static final List<String> OPTIONS = Arrays.asList("-ws", "-in", "-out", "-cver", "-rev");
    static final String USAGE = "Usage: LTAutoLights -ws DIR -in FILE... -out PATH -cver VERSION -rev REVISION";

    /**
     * @return each option with its values, or null (after printing the usage) when one is missing,
     * unknown or without a value
     */
    public Map<String, List<String>> parseArgs(String[] args) {
        Map<String, List<String>> ret = new HashMap<String, List<String>>();
        // This is the list the current option collects into. It stays null until the first option
        // is seen, so a non-option argument before any option is rejected.
        List<String> values = null;
        for (String arg : args) {
            // Repeating an option replaces its earlier values with a new list, so "-in a -in b"
            // keeps only b.
            if (OPTIONS.contains(arg)) {
                values = new ArrayList<String>();
                ret.put(arg, values);
            } else if (null == values || arg.startsWith("-")) {
                System.err.println("Unknown option " + arg);
                System.err.println(USAGE);
                return null;
            } else {
                values.add(arg);
            }
        }
        for (String opt : OPTIONS) {
            // For "-in -out o", -in gets an empty list and fails here with "Missing -in".
            if (!ret.containsKey(opt) || ret.get(opt).isEmpty()) {
                System.err.println("Missing " + opt);
                System.err.println(USAGE);
                return null;
            }
        }
        return ret;
    }
}
