/*
 * Lists BTenant components and turns on the invoice generation command, which is enabled while
 * tenants are selected. After path and name come the tenant columns for auto-billing profile, id
 * and account number. Then come the columns of BUserDetailsManager, which end with contact name,
 * contact email and company logo. Import and export stay on from the base default.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.tenant.BTenant;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * BTenantManager is a simple manager that provides customization
 * for the BSimpleAbstractManager and BUserDetailsManager:
 * columns for automatic billing, tenant id and account number,
 * and the invoice generation command.
 *
 */
public final class BTenantManager extends BUserDetailsManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////


  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantManager.class);


////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

  public BTenantManager()
  {
    initFields();
	// With this flag set, the Controller creates the invoice command, and updateCommands enables
	// it only while rows are selected.
	setIncludeGenerateInvoiceCommand(true);
  }

  protected final Type getComponentNewType() { return BTenant.TYPE; }

  @Override
  protected final MgrColumn[] getComponentColumns()
  {
    // Tenant columns go before the inherited ones. The full order is path, name, auto-billing
    // profile, tenant id, account number, the parent's columns, then contact name, email and logo.
    return appendColumns(
      new MgrColumn[]
      {
        colAutoBilling,
        colTenantId,
        colAccountNumber,
      },
      super.getComponentColumns()
    );
  }
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  
  MgrColumn colAutoBilling;
  MgrColumn colTenantId;
  MgrColumn colAccountNumber;


  private final void initFields()
  {
	  	colAutoBilling = new MgrColumn.Prop(BTenant.autoBillingProfile, 3);
	    colTenantId = new MgrColumn.Prop(BTenant.id, 4);
	    colAccountNumber = new MgrColumn.Prop(BTenant.accountNumber, 1);
  }

}
