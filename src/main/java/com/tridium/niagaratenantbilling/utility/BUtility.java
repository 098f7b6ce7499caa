/*
 * Defines a details component, registered as a Niagara type, that may be placed only under a
 * utility group or a meter and shows its own utility icon.
 */
package com.tridium.niagaratenantbilling.utility;

import com.tridium.niagaratenantbilling.BDetails;
import com.tridium.niagaratenantbilling.meter.BMeter;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUtility extends BDetails {

//region Type

    @Override
    public final Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BUtility.class);

//endregion Type

//region Parent

    @Override
    public final boolean isParentLegal(BComponent c) {

        // Any other parent, null included, fails both instanceof tests, so this returns false.
        return ((c instanceof BUtilityGroup || c instanceof BMeter));
    }

//endregion Parent

//region Icon

    @Override
    public final BIcon getIcon() { return icon; }
    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/utility.png");

 //endregion Icon
}
