/*
 * Holds a BTimedMeterSchedule in its defaultTimedMeterSchedule slot, the name that ends
 * BTimedMeter's default schedule ord. The group may only sit under a BUtilityGroup, and
 * BTimedMeterSchedule accepts only this group as its parent.
 */
package com.tridium.niagaratenantbilling.meter;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.utility.BUtilityGroup;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A group for BTimedMeterSchedules.
 */
public final class BTimedMeterScheduleGroup
  extends BTenantBillingComponent
{
////////////////////////////////////////////////////////////////
// Property.method
////////////////////////////////////////////////////////////////

  /** @see com.tridium.niagaratenantbilling.meter.BTimedMeterSchedule */  
  public BTimedMeterSchedule getDefaultTimedMeterSchedule() { return (BTimedMeterSchedule)get(defaultTimedMeterSchedule); }
  public void setDefaultTimedMeterSchedule(BTimedMeterSchedule v) { set(defaultTimedMeterSchedule, v, null); }
  
  
  /**
   * Flags of 0 leave this slot visible and editable, unlike the hidden slots inside
   * BTimedMeterSchedule.
   */
  public static final Property defaultTimedMeterSchedule  = newProperty(0, new BTimedMeterSchedule(), null);
  
  //////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////

  /** Get the Type of this BTimedMeterScheduleGroup */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimedMeterScheduleGroup.class);
  
////////////////////////////////////////////////////////////////
// General Component Methods
////////////////////////////////////////////////////////////////

  @Override
  public boolean isParentLegal(BComponent c)
  {
    return c instanceof BUtilityGroup;
  }
  
  /**
   * Get the icon for this component.
   */
  @Override
  public BIcon getIcon() { return icon; }
  /**
   * This is the same standard schedule icon that BTimedMeterSchedule shows.
   */
  private static final BIcon icon = BIcon.std("schedule.png");
  
}
