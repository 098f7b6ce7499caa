/*
 * Lists BTimedMeterSchedule components with only the base path and name columns. It turns off both
 * the CSV import/export commands and the invoice command. On each load the table is switched to
 * single selection after the base load, so only one schedule can be selected.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.meter.BTimedMeterSchedule;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BMgrTable;

/**
 * BTimedMeterScheduleManager is a manager for the timed meter schedule.
 *
 */
public final class BTimedMeterScheduleManager extends BSimpleAbstractManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////


  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimedMeterScheduleManager.class);


////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

  public BTimedMeterScheduleManager()
  {
    setIncludeImportExportCommands(false);
    setIncludeGenerateInvoiceCommand(false);
  }

  protected final Type getComponentNewType() { return BTimedMeterSchedule.TYPE; }


  ////////////////////////////////////////////////////////////////
  // Loading
  ////////////////////////////////////////////////////////////////

  public final void doLoadValue(BObject object, Context cx)
	{
		// This runs on every load, so single selection is applied again after each base load.
		super.doLoadValue(object, cx);

		// only one schedule can be selected at a time
		BMgrTable table = getModel().getTable();
		table.setMultipleSelection(false);
	}
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////


}
