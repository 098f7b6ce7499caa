package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.BTenantBillingStatusEnabledComponent;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * BStatusEnabledManager is the base manager for status/enabled components.
 *
 */
public abstract class BStatusEnabledManager extends BSimpleAbstractManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  static Class statusEnabledManagerClass;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(statusEnabledManagerClass != null ? statusEnabledManagerClass :(statusEnabledManagerClass = classLiteral("[Lcom.tridium.niagaratenantbilling.ui.manager.BStatusEnabledManager;", false)));

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

	public BStatusEnabledManager() {initFields();}
	protected MgrColumn[] getComponentColumns()
	{
		return new MgrColumn[] { colStatus, colEnabled };
	}
  
////////////////////////////////////////////////////////////////
// Attributes 
////////////////////////////////////////////////////////////////
	
	protected MgrColumn colStatus;  
	protected MgrColumn colEnabled;  
  
	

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

    private final void initFields()
    {
        colStatus = new MgrColumn.Prop(BTenantBillingStatusEnabledComponent.status, 4);
        colEnabled = new MgrColumn.Prop(BTenantBillingStatusEnabledComponent.enabled, 3);
    }

}
