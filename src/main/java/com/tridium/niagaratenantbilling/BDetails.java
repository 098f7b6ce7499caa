package com.tridium.niagaratenantbilling;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDetails is the superclass class for other entity classes
 * 
 */
public abstract class BDetails 
extends BTenantBillingStatusEnabledComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code description} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getDescription
   * @see com.tridium.niagaratenantbilling.BDetails#setDescription
   */
  public static final Property description = newProperty(0, "", null);
  
  /**
   * Get the {@code description} property.
   * @see com.tridium.niagaratenantbilling.BDetails#description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the {@code description} property.
   * @see com.tridium.niagaratenantbilling.BDetails#description
   */
  public void setDescription(String v) { setString(description, v, null); }

  ////////////////////////////////////////////////////////////////
  // address
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code addressLine1} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getAddressLine1
   * @see com.tridium.niagaratenantbilling.BDetails#setAddressLine1
   */
  public static final Property addressLine1 = newProperty(0, "", null);
  
  /**
   * Get the {@code addressLine1} property.
   * @see com.tridium.niagaratenantbilling.BDetails#addressLine1
   */
  public String getAddressLine1() { return getString(addressLine1); }
  
  /**
   * Set the {@code addressLine1} property.
   * @see com.tridium.niagaratenantbilling.BDetails#addressLine1
   */
  public void setAddressLine1(String v) { setString(addressLine1, v, null); }

  /**
   * Slot for the {@code addressLine2} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getAddressLine2
   * @see com.tridium.niagaratenantbilling.BDetails#setAddressLine2
   */
  public static final Property addressLine2 = newProperty(0, "", null);
  
  /**
   * Get the {@code addressLine2} property.
   * @see com.tridium.niagaratenantbilling.BDetails#addressLine2
   */
  public String getAddressLine2() { return getString(addressLine2); }
  
  /**
   * Set the {@code addressLine2} property.
   * @see com.tridium.niagaratenantbilling.BDetails#addressLine2
   */
  public void setAddressLine2(String v) { setString(addressLine2, v, null); }

  /**
   * Slot for the {@code city} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getCity
   * @see com.tridium.niagaratenantbilling.BDetails#setCity
   */
  public static final Property city = newProperty(0, "", null);
  
  /**
   * Get the {@code city} property.
   * @see com.tridium.niagaratenantbilling.BDetails#city
   */
  public String getCity() { return getString(city); }
  
  /**
   * Set the {@code city} property.
   * @see com.tridium.niagaratenantbilling.BDetails#city
   */
  public void setCity(String v) { setString(city, v, null); }

  /**
   * Slot for the {@code state} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getState
   * @see com.tridium.niagaratenantbilling.BDetails#setState
   */
  public static final Property state = newProperty(0, "", null);
  
  /**
   * Get the {@code state} property.
   * @see com.tridium.niagaratenantbilling.BDetails#state
   */
  public String getState() { return getString(state); }
  
  /**
   * Set the {@code state} property.
   * @see com.tridium.niagaratenantbilling.BDetails#state
   */
  public void setState(String v) { setString(state, v, null); }

  /**
   * Slot for the {@code country} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getCountry
   * @see com.tridium.niagaratenantbilling.BDetails#setCountry
   */
  public static final Property country = newProperty(0, "", null);
  
  /**
   * Get the {@code country} property.
   * @see com.tridium.niagaratenantbilling.BDetails#country
   */
  public String getCountry() { return getString(country); }
  
  /**
   * Set the {@code country} property.
   * @see com.tridium.niagaratenantbilling.BDetails#country
   */
  public void setCountry(String v) { setString(country, v, null); }

  /**
   * Slot for the {@code postalCode} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getPostalCode
   * @see com.tridium.niagaratenantbilling.BDetails#setPostalCode
   */
  public static final Property postalCode = newProperty(0, "", null);
  
  /**
   * Get the {@code postalCode} property.
   * @see com.tridium.niagaratenantbilling.BDetails#postalCode
   */
  public String getPostalCode() { return getString(postalCode); }
  
  /**
   * Set the {@code postalCode} property.
   * @see com.tridium.niagaratenantbilling.BDetails#postalCode
   */
  public void setPostalCode(String v) { setString(postalCode, v, null); }

  ////////////////////////////////////////////////////////////////
  // contact info
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code phoneNumber} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getPhoneNumber
   * @see com.tridium.niagaratenantbilling.BDetails#setPhoneNumber
   */
  public static final Property phoneNumber = newProperty(0, "", null);
  
  /**
   * Get the {@code phoneNumber} property.
   * @see com.tridium.niagaratenantbilling.BDetails#phoneNumber
   */
  public String getPhoneNumber() { return getString(phoneNumber); }
  
  /**
   * Set the {@code phoneNumber} property.
   * @see com.tridium.niagaratenantbilling.BDetails#phoneNumber
   */
  public void setPhoneNumber(String v) { setString(phoneNumber, v, null); }

  /**
   * Slot for the {@code faxNumber} property.
   * @see com.tridium.niagaratenantbilling.BDetails#getFaxNumber
   * @see com.tridium.niagaratenantbilling.BDetails#setFaxNumber
   */
  public static final Property faxNumber = newProperty(0, "", null);
  
  /**
   * Get the {@code faxNumber} property.
   * @see com.tridium.niagaratenantbilling.BDetails#faxNumber
   */
  public String getFaxNumber() { return getString(faxNumber); }
  
  /**
   * Set the {@code faxNumber} property.
   * @see com.tridium.niagaratenantbilling.BDetails#faxNumber
   */
  public void setFaxNumber(String v) { setString(faxNumber, v, null); }

  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////
  
  /** @api */
  public static final Type TYPE = Sys.loadType(com.tridium.niagaratenantbilling.BDetails.class);

  /** @api */
  public Type getType() { return TYPE; }


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
