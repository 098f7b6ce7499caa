// Stand-in for Niagara's com.tridium.history.ui.BCollectionTable: holds only what niagaraTenantBilling calls.
package com.tridium.history.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The view (history:CollectionTable) that shows a history's records as they were collected: a row per record. */
public class BCollectionTable
  extends BHistoryTable
{
  public static final Type TYPE = Sys.loadType(BCollectionTable.class);
  public Type getType() { return TYPE; }
}
