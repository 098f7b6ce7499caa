/*
 * Scheduler editor that behaves as BScheduler but hides its save and refresh buttons as soon as it
 * is constructed.
 */
package com.tridium.niagaratenantbilling.ui.scheduler;

import com.tridium.schedule.ui.BScheduler;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSchedulerEx is a BScheduler with the save and refresh buttons hidden.
 *
 */
public final class BSchedulerEx
  extends BScheduler
{

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public BSchedulerEx()
  {
    btnSave.setVisible(false);
    btnRefresh.setVisible(false);
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * Registers the class with the Baja type system; getType returns this value.
   */
  public static final Type TYPE = Sys.loadType(BSchedulerEx.class);

}
