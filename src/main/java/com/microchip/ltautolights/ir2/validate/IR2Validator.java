package com.microchip.ltautolights.ir2.validate;

import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.util.CompoundValidator;
import com.microchip.ltautolights.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A facade class to check for the validity of a {@link DeviceSupport} object at a given
 * current toolchain version. Also provides a "compiler" model flag - when true the model is
 * identified as a model used directly by a "compiler" (i.e. its "toversion" must be equal
 * to the toolchain version).
 */

public class IR2Validator {

    private final boolean isCompilerModel;

    public IR2Validator() {
        this(false);
    }

    public IR2Validator(boolean isCompilerModel) {
        this.isCompilerModel = isCompilerModel;
    }

    public boolean  validate(DeviceSupport ds, String crtVer) {
        // One validator per check, five in all, so the initial capacity matches.
        List<Validator<DeviceSupport>> list = new ArrayList<Validator<DeviceSupport>>(5);
        // The compiler model requires toversion to equal crtVer; the default model only requires
        // it not to be newer.
        list.add(isCompilerModel ? new CompilerIR2NewVersionValidator(crtVer) : new IR2NewVersionValidator(crtVer));
        // Each call builds fresh validators, so crtVer is parsed again on every validate call.
        list.add(new IR2AtLeastOneSupportInfoValidator());
        list.add(new IR2SinglePartReferenceValidator());
        list.add(new IR2VersionRangeValidator());
        list.add(new IR2DisjointRangesValidator());
        return new CompoundValidator<DeviceSupport>(list).validate(ds);
    }

}
