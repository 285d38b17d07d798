/*
 * Contract for a check on a value of type E that returns true when the value passes;
 * CompoundValidator ANDs several of these.
 */
package com.microchip.ltautolights.util;

public interface Validator<E> {

    boolean validate(E e);
}
