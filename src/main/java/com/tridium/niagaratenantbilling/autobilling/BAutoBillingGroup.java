package com.tridium.niagaratenantbilling.autobilling;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.BTenantBillingService;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This component lets the billing user organize autoBillingProfile.
 */
public final class BAutoBillingGroup
  extends BTenantBillingComponent
{
  /*
  * BAutoBillingGroup: A group that organizes auto billing profiles.
  */

//region Properties

  //region Property "defaultAutoBillingProfile"

  /**
   * Slot for the {@code defaultAutoBillingProfile} property.
   * @see #getDefaultAutoBillingProfile
   * @see #setDefaultAutoBillingProfile
   */
  public static final Property defaultAutoBillingProfile = newProperty(0, new BAutoBillingProfile(), null);

  /**
   * Get the {@code defaultAutoBillingProfile} property.
   * @see #defaultAutoBillingProfile
   */
  public final BAutoBillingProfile getDefaultAutoBillingProfile() { return (BAutoBillingProfile)get(defaultAutoBillingProfile); }

  /**
   * Set the {@code defaultAutoBillingProfile} property.
   * @see #defaultAutoBillingProfile
   */
  public final void setDefaultAutoBillingProfile(BAutoBillingProfile v) { set(defaultAutoBillingProfile, v, null); }

  //endregion Property "defaultAutoBillingProfile"

  //region Type

  @Override
  public final Type getType() { return TYPE; }
  /**
   * The defaultAutoBillingProfile slot is a legal home for a profile, because a profile only
   * accepts a BAutoBillingGroup as its parent.
   */
  public static final Type TYPE = Sys.loadType(BAutoBillingGroup.class);

//endregion Properties

  @Override
  public final boolean isParentLegal(BComponent component)
  {
    // Groups may only sit directly under the tenant billing service. Any other parent is rejected.
    return component instanceof BTenantBillingService;
  }

  ////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////
  public final BIcon getIcon()
  {
    return icon;
  }

  /**
   * The same icon resource as BAutoBillingProfile, made once and shared by every instance.
   */
  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/profileGroup.png");
}
