/*
 * Combines several validators with logical AND: validate returns true only when every listed
 * validator does, and true for an empty list.
 */
package com.microchip.ltautolights.util;

import java.util.List;

/**
 * Merge multiple validators into one. Use logic AND for validation.
 * 
 */
public class CompoundValidator<E> implements Validator<E> {

    /**
     * The list is stored as given, so later changes to it change what is validated.
     */
    private final List<Validator<E>> validators;

    public CompoundValidator(List<Validator<E>> validators) {
        this.validators = validators;
    }

    @Override
    public boolean validate(E e) {
        boolean ret = true;
        for (Validator<E> v : validators) {
            // The non-short-circuit &= runs every validator even after one has failed.
            ret &= v.validate(e);
        }
        return ret;
    }
}
