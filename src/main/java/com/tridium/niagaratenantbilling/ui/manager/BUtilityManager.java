package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.utility.BUtility;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BUtilityManager is the manager for utilities.
 *
 */
public final class BUtilityManager extends BDetailsManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  static Class utilityManagerClass;

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(utilityManagerClass != null ? utilityManagerClass :(utilityManagerClass = classLiteral("[Lcom.tridium.niagaratenantbilling.ui.manager.BUtilityManager;", false)));

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

  protected final Type getComponentNewType() { return BUtility.TYPE; }

  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  static Class classLiteral(String className, boolean isArray)
  {
      try {
           if (isArray)
               return Class.forName(className);
           else
               return Class.forName(className).getComponentType();
      }
      catch (ClassNotFoundException ex) {throw new NoClassDefFoundError(ex.getMessage());}
  }


  public BUtilityManager() {}

}
