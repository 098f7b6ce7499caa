package com.tridium.niagaratenantbilling;

import javax.baja.email.BEmailAddress;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BUserDetails is an abstract class that any component
 * that has user details (contact name, contact email,
 * company logo) should extend from.
 */
public abstract class BUserDetails
  extends BDetails
{
  //region Properties

  //region Property "contactName"

  /**
   * Slot for the {@code contactName} property.
   * @see #getContactName
   * @see #setContactName
   */
  public static final Property contactName = newProperty(0, "", null);

  /**
   * Get the {@code contactName} property.
   * @see #contactName
   */
  public String getContactName() { return getString(contactName); }

  /**
   * Set the {@code contactName} property.
   * @see #contactName
   */
  public void setContactName(String v) { setString(contactName, v, null); }

  //endregion Property "contactName"

  //region Property "contactEmail"

  /**
   * Slot for the {@code contactEmail} property.
   * @see #getContactEmail
   * @see #setContactEmail
   */
  public static final Property contactEmail = newProperty(0, BEmailAddress.NULL, null);

  /**
   * Get the {@code contactEmail} property.
   * @see #contactEmail
   */
  public BEmailAddress getContactEmail() { return (BEmailAddress)get(contactEmail); }

  /**
   * Set the {@code contactEmail} property.
   * @see #contactEmail
   */
  public void setContactEmail(BEmailAddress v) { set(contactEmail, v, null); }

  //endregion Property "contactEmail"

  //region Property "companyLogo"

  /**
   * Slot for the {@code companyLogo} property.
   * @see #getCompanyLogo
   * @see #setCompanyLogo
   */
  public static final Property companyLogo = newProperty(0, BOrd.make("file:^"), BFacets.make("targetType", BString.make("file:ImageFile")));

  /**
   * Get the {@code companyLogo} property.
   * @see #companyLogo
   */
  public BOrd getCompanyLogo() { return (BOrd)get(companyLogo); }

  /**
   * Set the {@code companyLogo} property.
   * @see #companyLogo
   */
  public void setCompanyLogo(BOrd v) { set(companyLogo, v, null); }

  //endregion Property "companyLogo"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  /**
   * Subclasses that do not override getType with their own TYPE are reported as this abstract
   * type. contactName defaults to empty, contactEmail to BEmailAddress.NULL, and companyLogo to a
   * file ord restricted to image files.
   */
  public static final Type TYPE = Sys.loadType(BUserDetails.class);

//endregion Properties


}
