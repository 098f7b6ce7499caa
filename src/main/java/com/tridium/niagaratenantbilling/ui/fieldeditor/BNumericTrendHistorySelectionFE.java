/*
 * Specializes the history selection field editor only by handing it, at construction, a BQL query
 * that lists every history id sorted by id.
 */
package com.tridium.niagaratenantbilling.ui.fieldeditor;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

///////////////////////////////////////
//
// BNumericTrendHistorySelectionFE
//
/////////////////////////////////////////////////////////////////
public final class BNumericTrendHistorySelectionFE extends BHistorySelectionFE
{

	/////////////////////////////////////////////////////////////////
	// Class
	/////////////////////////////////////////////////////////////////
  

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericTrendHistorySelectionFE.class);

	/////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////
	public BNumericTrendHistorySelectionFE()
	{
    // Set in the constructor so the query is in place before any value is loaded; it selects only
    // the id column.
    this.setHistoryBQL(BOrd.make("history:|bql:select id order by id"));
	}
  
}
