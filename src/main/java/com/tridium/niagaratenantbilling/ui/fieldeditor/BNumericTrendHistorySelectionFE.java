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
  
  private static Class numericTrendHistoryFeClass;

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(numericTrendHistoryFeClass != null
          ? numericTrendHistoryFeClass : (numericTrendHistoryFeClass = loadClass("[Lcom.tridium.niagaratenantbilling.ui.fieldeditor.BNumericTrendHistorySelectionFE;", false)));

	/////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////
	public BNumericTrendHistorySelectionFE()
	{
    this.setHistoryBQL(BOrd.make("history:|bql:select id order by id"));
	}
  
  static Class loadClass(String s, boolean isArray)
  {
    try
    {
      Class c = Class.forName(s);
      return isArray ? c : c.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
