// Stand-in for Niagara's com.tridium.history.ui.BHistoryChart: holds only what niagaraTenantBilling calls.
package com.tridium.history.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The view (history:HistoryChart) that plots the records of a history; the stand-in draws nothing and keeps them in its table: a row per record. */
public class BHistoryChart
  extends BHistoryTable
{
  public static final Type TYPE = Sys.loadType(BHistoryChart.class);
  public Type getType() { return TYPE; }
}
