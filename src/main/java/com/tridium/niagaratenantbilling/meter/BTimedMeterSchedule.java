package com.tridium.niagaratenantbilling.meter;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;

import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BControlSchedule;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The rate schedule is a BNumericSchedule
 * and therefore provides daily and weekly schedules and exceptions. Out
 * of hours (i.e. no event in the schedule) is assumed to be at the
 * default rate.
 */
public final class BTimedMeterSchedule
  extends BTenantBillingComponent
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////
  
//////////////////////////////////////////////////////////////////////////////
//NumericSchedule ratePerHourSchedule
//////////////////////////////////////////////////////////////////////////////

  /** Slot for the <code>ratePerHourSchedule</code> property. */
  public static final Property ratePerHourSchedule = newProperty(Flags.HIDDEN, new BNumericSchedule(), null);

  /**
   * Get the available rates for this contract.
   */
  public BNumericSchedule getRatePerHourSchedule() { return (BNumericSchedule)get(ratePerHourSchedule); }

  /**
   * Set the available rates for this contract.
   */
  public void setRatePerHourSchedule(BNumericSchedule v) { set(ratePerHourSchedule, v, null); }
  
//////////////////////////////////////////////////////////////////////////////
//BPxView scheduleView
//////////////////////////////////////////////////////////////////////////////

  public static final Property scheduleView = newProperty(Flags.HIDDEN, 
      new BPxView(BOrd.make("module://niagaraTenantBilling/res/timedContractScheduleView.px")), null);

  /** 
   * The Px view used to display the schedule.
   */
  public BPxView getScheduleView() { return (BPxView) get(scheduleView); }
  public void setScheduleView(BPxView v) { set(scheduleView, v, null); }
  
  //////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////

  /** Get the Type of this BTimedMeterSchedule */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimedMeterSchedule.class);
  
////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started()
  {
    // Billing prices past periods, so expired events must stay in the schedule. Cleanup is
    // switched off, and its slot is hidden and made read-only so it cannot be switched back on.
    BNumericSchedule rateSchedule = getRatePerHourSchedule();
    // Existing flags are kept by OR-ing in the new ones.
    int numericScheduleFlags = rateSchedule.getFlags(BControlSchedule.cleanupExpiredEvents);
    rateSchedule.setFlags(BControlSchedule.cleanupExpiredEvents, 
        numericScheduleFlags | Flags.HIDDEN | Flags.READONLY);
    rateSchedule.setCleanupExpiredEvents(false);
  }

////////////////////////////////////////////////////////////////
// General Component Methods
////////////////////////////////////////////////////////////////
  public boolean isParentLegal(BComponent c)
  {
    // Matches the parentType facet that BTimedMeter uses to pick schedules.
    return c instanceof BTimedMeterScheduleGroup;
  }

  /**
   * Get the icon for this component.
   */
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("schedule.png");
}
