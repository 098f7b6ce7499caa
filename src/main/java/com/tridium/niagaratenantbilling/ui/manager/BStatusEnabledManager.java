/*
 * Adds status and enabled columns, read from the properties of those names on
 * BTenantBillingStatusEnabledComponent, after the base path and name columns. Both columns are
 * created once in the constructor through initFields, and the component type still comes from the
 * subclass.
 */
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


  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusEnabledManager.class);

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

	public BStatusEnabledManager() {initFields();}
	/**
	 * Returns a new array on each call, status before enabled. A subclass that overrides this must
	 * append super's result to keep these two columns.
	 */
	protected MgrColumn[] getComponentColumns()
	{
		return new MgrColumn[] { colStatus, colEnabled };
	}
  
////////////////////////////////////////////////////////////////
// Attributes 
////////////////////////////////////////////////////////////////
	
	protected MgrColumn colStatus;  
	protected MgrColumn colEnabled;  
  
	


    private final void initFields()
    {
        colStatus = new MgrColumn.Prop(BTenantBillingStatusEnabledComponent.status, 4);
        colEnabled = new MgrColumn.Prop(BTenantBillingStatusEnabledComponent.enabled, 3);
    }

}
