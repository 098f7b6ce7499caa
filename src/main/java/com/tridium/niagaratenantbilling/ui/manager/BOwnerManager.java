/*
 * Provides a user-details manager that creates BOwner components and switches the generate-invoice
 * command on.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.owner.BOwner;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

public final class BOwnerManager
  extends BUserDetailsManager
{
  public static final Type TYPE;
  MgrColumn colAutoBilling;
  
  static
  {
    TYPE = Sys.loadType(BOwnerManager.class);
  }
  
  public final Type getType()
  {
    return TYPE;
  }
  
  protected final Type getComponentNewType()
  {
    return BOwner.TYPE;
  }
  
  protected final MgrColumn[] getComponentColumns()
  {
    // The auto-billing column is placed before all inherited columns.
    return appendColumns(new MgrColumn[] { colAutoBilling }, super.getComponentColumns());
  }
  











  public BOwnerManager()
  {
    initFields();
    
    setIncludeGenerateInvoiceCommand(true);
  }
  

  private void initFields()
  {
    colAutoBilling = new MgrColumn.Prop(BOwner.autoBillingProfile, 3);
  }
}
