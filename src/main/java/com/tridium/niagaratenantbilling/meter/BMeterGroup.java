package com.tridium.niagaratenantbilling.meter;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMeterGroup is a group of BMeters.
 */
public final class BMeterGroup
  extends BTenantBillingComponent
{

  //////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////

  /** Get the Type of this BMeterGroup */
  public Type getType() { return TYPE; }
  /**
   * Declares no slots of its own; the type only lets meters be grouped under one typed component.
   */
  public static final Type TYPE = Sys.loadType(BMeterGroup.class);
  
  
}
