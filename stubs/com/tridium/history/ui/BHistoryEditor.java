// Stand-in for Niagara's com.tridium.history.ui.BHistoryEditor: holds only what niagaraTenantBilling calls.
package com.tridium.history.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The view (history:HistoryEditor) that edits the records of a history; the stand-in shows them: a row per record. */
public class BHistoryEditor
  extends BHistoryTable
{
  public static final Type TYPE = Sys.loadType(BHistoryEditor.class);
  public Type getType() { return TYPE; }
}
