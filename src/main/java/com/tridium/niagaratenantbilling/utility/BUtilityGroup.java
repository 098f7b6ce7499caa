/*
 * Defines a tenant billing component, registered as a Niagara type, that may be placed only under
 * the tenant billing service and holds one timed meter schedule group as a property. BUtility's
 * parent check names this group as one of its two legal parents.
 */
package com.tridium.niagaratenantbilling.utility;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.meter.BTimedMeterScheduleGroup;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUtilityGroup extends BTenantBillingComponent
{

    /**
     * The cast holds because the slot's default value and the typed setter both supply a
     * BTimedMeterScheduleGroup.
     */
    public final BTimedMeterScheduleGroup getTimedMeterSchedules() { return (BTimedMeterScheduleGroup)get(timedMeterSchedules); }

    /**
     * Passes a null context, so the change carries no caller context.
     */
    public final void setTimedMeterSchedules(BTimedMeterScheduleGroup v) { set(timedMeterSchedules, v, null); }

    //region Property "timedMeterSchedules"

    /**
     * Slot for the <code>timedMeterSchedules</code> property.
     *
     * @see #getTimedMeterSchedules
     * @see #setTimedMeterSchedules
     */
    public static final Property timedMeterSchedules = newProperty(0, new BTimedMeterScheduleGroup(), null);

    //endregion Property "timedMeterSchedules"

    //region Type

    @Override
    public final Type getType() { return TYPE; }

    /**
     * Type
     *
     */
    public static final Type TYPE = Sys.loadType(BUtilityGroup.class);

    //endregion Type

    //region Parent

    @Override
    public final boolean isParentLegal(BComponent c) {
        // Returns false for any parent other than a BTenantBillingService, null included.
        return (c instanceof BTenantBillingService);
    }
    //endregion Parent

    //region Icon
    @Override
    public final BIcon getIcon() { return icon; }

    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/utilityGroup.png");

    //endregion Icon
}
