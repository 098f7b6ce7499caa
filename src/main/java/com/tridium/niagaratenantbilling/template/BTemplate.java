/*
 * Defines a template component that stores a Px view in a hidden property and may only sit under a
 * BTemplateGroup. It adds no behaviour beyond that placement rule, its icon and typed access to
 * the view.
 */
package com.tridium.niagaratenantbilling.template;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;

import javax.baja.agent.BPxView;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTemplate extends BTenantBillingComponent
{

  public final BPxView getView()
  {
    // The cast holds because only setView writes this slot, and the default is a BPxView.
    return (BPxView)get(view);
  }

  public final void setView(BPxView value)
  {
    set(view, value, null);
  }

  /**
   * HIDDEN keeps the view out of normal property sheets. Each template starts with its own new
   * empty BPxView.
   */
  public static final Property view      = newProperty(Flags.HIDDEN, new BPxView(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTemplate.class);
  

  /**
   * Only accept this component to be placed under BTemplateGroup types.
   */
  public boolean isParentLegal(BComponent c)
  {
  	// Any parent other than BTemplateGroup, including null, gives false, since instanceof is false
  	// for null.
  	boolean result = false;
  	if(c instanceof com.tridium.niagaratenantbilling.template.BTemplateGroup)
  		result = true;
    return result;
  }

  ////////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////////
    
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/template.png");

}
