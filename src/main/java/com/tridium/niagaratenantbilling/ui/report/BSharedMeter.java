package com.tridium.niagaratenantbilling.ui.report;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * UI component shell to hold a shared meter set of data
 *
 */
public class BSharedMeter
  extends BComponent
{

  /**
   * Public no-argument constructor for the type system; every property keeps its slot default of
   * an empty string or 0.0.
   */
  public BSharedMeter()
  {
  }

  /**
   * tenants and percentages are parallel comma-separated lists. The details dialog splits both on
   * commas and pairs entry i of one with entry i of the other, so they must hold the same number
   * of entries and no entry may contain a comma. percentage is their sum: for example, shares of
   * 40 and 35 give 75.
   */
  public BSharedMeter(String meterName, double percentage, String tenants, String percentages)
  {
    setMeterName( meterName );
    setPercentage( percentage );
    setTenants( tenants );
    setPercentages( percentages );
  }

  //region Property "meterName"
  
  /**
   * Get the {@code meterName} property.
   * @see #setMeterName
   */
  public String getMeterName() { return getString(meterName); }
  
  /**
   * Set the {@code meterName} property.
   * @see #getMeterName
   */
  public void setMeterName(String v) { setString(meterName, v, null); }
  
  /**
   * Slot for the {@code meterName} property.
   * @see #getMeterName
   * @see #setMeterName
   */
  public static final Property meterName = newProperty(0, "", null);
  
  //endregion Property "meterName"

  //region Property "percentage"
  
  /**
   * Get the {@code percentage} property.
   * @see #setPercentage
   */
  public double getPercentage() { return getDouble(percentage); }
  
  /**
   * Set the {@code percentage} property.
   * @see #getPercentage
   */
  public void setPercentage(double v) { setDouble(percentage, v, null); }
  
  /**
   * Slot for the {@code percentage} property.
   * @see #getPercentage
   * @see #setPercentage
   */
  public static final Property percentage = newProperty(0, 0.0D, null);
  
  //endregion Property "percentage"

  //region Property "tenants"
  
  /**
   * Get the {@code tenants} property.
   * @see #setTenants
   */
  public String getTenants() { return getString(tenants); }
  
  /**
   * Set the {@code tenants} property.
   * @see #getTenants
   */
  public void setTenants(String v) { setString(tenants, v, null); }
  
  /**
   * Slot for the {@code tenants} property.
   * @see #getTenants
   * @see #setTenants
   */
  public static final Property tenants = newProperty(0, "", null);
  
  //endregion Property "tenants"

  //region Property "percentages"
  
  /**
   * Get the {@code percentages} property.
   * @see #setPercentages
   */
  public String getPercentages() { return getString(percentages); }
  
  /**
   * Set the {@code percentages} property.
   * @see #getPercentages
   */
  public void setPercentages(String v) { setString(percentages, v, null); }
  
  /**
   * Slot for the {@code percentages} property.
   * @see #getPercentages
   * @see #setPercentages
   */
  public static final Property percentages = newProperty(0, "", null);
  
  //endregion Property "percentages"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSharedMeter.class);

  //endregion Type

}
