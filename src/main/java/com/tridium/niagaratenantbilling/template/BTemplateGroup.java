/*
 * Defines a grouping component for templates that may only be placed in a BTenantBillingService.
 * With BTemplate's own rule, this allows the nesting service, then group, then template.
 */
package com.tridium.niagaratenantbilling.template;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.BTenantBillingService;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTemplateGroup extends BTenantBillingComponent
{

  /**
   * Only accept this component to be placed in a BTenantBillingService component.
   */
  public boolean isParentLegal(BComponent c)
  {
  	// Only a BTenantBillingService parent is accepted; every other component, and null, is
  	// rejected.
  	boolean result = false;
  	if (c instanceof BTenantBillingService)
  		result = true;
    return result;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTemplateGroup.class);
  
  ////////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////////
    
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/templateGroup.png");

}
