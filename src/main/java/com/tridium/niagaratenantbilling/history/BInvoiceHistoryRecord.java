package com.tridium.niagaratenantbilling.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BInvoiceHistoryRecord objects are used to create history records
 * for making/updating invoices.
 */
public final class BInvoiceHistoryRecord extends BTenantBillingHistoryRecord
{
////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

// <editor-fold desc="invoiceReference property">
  /**
   * invoiceReference slot.
   *
   * @see #getInvoiceReference()
   * @see #setInvoiceReference(String)
   */
  public static final Property invoiceReference = newProperty(Flags.READONLY, "", null);

  /**
   * Reference used to query records of a single invoice regardless of it's type,
   * such as a rate change invoice or a regular billing period invoice.
   *
   * @see #invoiceReference
   */
  public final String getInvoiceReference()                       { return getString(invoiceReference); }
  /**
   * READONLY only stops users from editing this slot. Code still fills the record through these
   * setters and through doRead.
   */
  public final void setInvoiceReference(String v)                 { setString(invoiceReference, v, null); }
  // </editor-fold>

// <editor-fold desc="startDate property">
  /**
   * startDate slot.
   *
   * @see #getStartDate()
   * @see #setStartDate(BAbsTime)
   */
  public static final Property startDate = newProperty(Flags.READONLY, BAbsTime.NULL, 
    BFacets.make("showDate", BBoolean.TRUE));

  /**
   * Start date for charges.
   *
   * @see #startDate
   */
  public final BAbsTime getStartDate()                          { return (BAbsTime)get(startDate); }
  public final void setStartDate(BAbsTime v)                    { set(startDate, v, null); }
  // </editor-fold>

// <editor-fold desc="endDate property">
  /**
   * endDate slot.
   *
   * @see #getEndDate()
   * @see #setEndDate(BAbsTime)
   */
  public static final Property endDate = newProperty(Flags.READONLY, BAbsTime.NULL,
    BFacets.make("showDate", BBoolean.TRUE));

  /**
   * End date for charges.
   *
   * @see #endDate
   */
  public final BAbsTime getEndDate()                            { return (BAbsTime)get(endDate); }
  public final void setEndDate(BAbsTime v)                      { set(endDate, v, null); }
  // </editor-fold>

// <editor-fold desc="contractOrd property">
  /**
   * This is the BOrd of the contract associated with this invoice.
   *
   * @see #contractOrd
   */
  public static final Property contractOrd = newProperty(Flags.READONLY, BOrd.NULL, null);

  /**
   * This is the BOrd of the contract associated with this invoice.
   *
   * @see #contractOrd
   */
  public final BOrd getContractOrd()                               { return (BOrd)get(contractOrd); }
  public final void setContractOrd(BOrd v)                         { set(contractOrd, v, null); }
  // </editor-fold>

// <editor-fold desc="includeTax property">
  /**
   * Determines whether the taxRatePercentage is applied to the total charge.
   *
   * @see #includeTax
   */
  public static final Property includeTax = newProperty(Flags.READONLY, true, null);

  /**
   * Determines whether the taxRatePercentage is applied to the total charge.
   *
   * @see #includeTax
   */
  public final boolean getIncludeTax()                            { return getBoolean(includeTax); }
  /**
   * includeTax defaults to true, so a new record applies its tax rate unless this is set to false.
   */
  public final void setIncludeTax(boolean v)                      { setBoolean(includeTax, v, null); }
  // </editor-fold>

// <editor-fold desc="taxRatePercentage property">
  /**
   * The 'Tax Rate' slot.
   * Sales tax rate percentage (i.e. 4.75).
   * This rate is only used if the boolean property 'includeTax' is true.
   *
   * @see #taxRatePercentage
   */
  public static final Property taxRatePercentage         
    = newProperty(Flags.READONLY, 0.0, 
      BFacets.makeNumeric(BUnit.getUnit("percent"), BDouble.make(0), BDouble.POSITIVE_INFINITY));

  /**
   * Gets the tax rate percentage.
   *
   * @see #taxRatePercentage
   */
  public final double getTaxRatePercentage()                      { return getDouble(taxRatePercentage); }
  /**
   * The rate is a percentage, not a fraction: 4.75 means 4.75 percent. Its facets declare a
   * minimum of zero and no maximum.
   */
  public final void setTaxRatePercentage(double v)                { setDouble(taxRatePercentage, v, null); }
  // </editor-fold>

// <editor-fold desc="managementFee property">
  /**
   * The 'Management Fee' slot.
   *
   * @see #managementFee
   */
  public static final Property managementFee = 
    newProperty(Flags.READONLY, 0.0, BFacets.make("min", BDouble.make(0)));

  /**
   * The 'Management Fee' slot.
   *
   * @see #managementFee
   */
  public final double getManagementFee()                          { return getDouble(managementFee); }
  public final void setManagementFee(double v)                    { setDouble(managementFee, v, null); }
  // </editor-fold>

// <editor-fold desc="facilitiesImprovementFee property">
  /**
   * The 'Facilities Improvement Fee' slot.
   *
   * @see #facilitiesImprovementFee
   */
  public static final Property facilitiesImprovementFee = 
    newProperty(Flags.READONLY, 0.0, BFacets.make("min", BDouble.make(0)));

  /**
   * The 'Facilities Improvement Fee' slot.
   *
   * @see #facilitiesImprovementFee
   */
  public final double getFacilitiesImprovementFee()               { return getDouble(facilitiesImprovementFee); }
  public final void setFacilitiesImprovementFee(double v)         { setDouble(facilitiesImprovementFee, v, null); }
  // </editor-fold>

// <editor-fold desc="surcharge property">
  /**
   * The 'Surcharge' slot.
   *
   * The surcharge fee. It is a non-negative value.
   *
   * @see #surcharge
   */
  public static final Property surcharge
    = newProperty(Flags.READONLY, 0.0, BFacets.make("min", BDouble.make(0)));

  /**
   * The 'Surcharge' slot.
   *
   * The surcharge fee. It is a non-negative value.
   *
   * @see #surcharge
   */
  public final double getSurcharge()                      { return getDouble(surcharge); }
  public final void setSurcharge(double v)                { setDouble(surcharge, v, null); }
  // </editor-fold>

// <editor-fold desc="adjustment property">
  /**
   * adjustment slot.
   *
   * @see #adjustment
   */
  public static final Property adjustment = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Adjustments slot.
   *
   * This value is given as an adjustment for the invoice calculation to arrive a net charge.
   *
   * @see #adjustment
   */
  public final double getAdjustment()                          { return getDouble(adjustment); }
  public final void setAdjustment(double v)                    { setDouble(adjustment, v, null); }
  // </editor-fold>

// <editor-fold desc="adjustmentDescription property">
  /**
   * 'Adjustments Description' slot.
   *
   * @see #adjustmentDescription
   */
  public static final Property adjustmentDescription = newProperty(Flags.READONLY, "", null);

  /**
   * 'Adjustment Description' slot. Describes the adjustment for the invoice calculation.
   *
   * @see #adjustmentDescription
   */
  public final String getAdjustmentDescription()                  { return getString(adjustmentDescription); }
  public final void setAdjustmentDescription(String v)            { setString(adjustmentDescription, v, null); }
  // </editor-fold>

// <editor-fold desc="data property">
  /**
   * data slot.
   *
   * @see #getData()
   * @see #setData(BFacets)
   */
  public static final Property data = newProperty(Flags.READONLY, BFacets.NULL, null);

  /**
   * Arbitrary data slot.
   * It is used as arbitrary data for storing various info.
   *
   * @see #data
   */
  public final BFacets getData()                   { return (BFacets)get(data); }
  public final void setData(BFacets v)             { set(data, v, null); }
  // </editor-fold>

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceHistoryRecord.class);

////////////////////////////////////////////////////////////////
// Facets
////////////////////////////////////////////////////////////////

  /**
   * Returns how many days within an invoice.
   * Both end points are inclusive.
   *
   * @return How many days
   */
  public final int getNumberOfDays()
  {
    // Adding one counts both end days. A start on the 1st and an end on the 31st of the same month
    // give a delta of 30 days and a result of 31.
    return getStartDate().delta(getEndDate()).getDays() + 1;
  }

  /**
   * Return the taxRatePercentage based on the property of includeTax.
   */
  public final String calTaxRatePercentage()
  {
    String v;
    // When tax is off, zero is shown instead of the stored rate. It is formatted with the same
    // percentage facets so both cases look alike, and the stored rate itself is left untouched.
    if (getIncludeTax())
      v = BDouble.toString(getTaxRatePercentage(), getPercentageFacets());
    else
      v = BDouble.toString(0, getPercentageFacets());

    return  v;
  }

////////////////////////////////////////////////////////////////
// Encoding
////////////////////////////////////////////////////////////////
  @Override
  protected final void doRead(DataInput in) throws IOException
  {
    // The base class reads the currency first. Every field after it must be read in exactly the
    // order and encoding that doWrite uses. Adding or moving a field in one method but not the
    // other misreads all later fields, including those of records already stored.
    super.doRead(in);
    setInvoiceReference(in.readUTF());
    setStartDate((BAbsTime)BAbsTime.DEFAULT.decode(in));
    setEndDate((BAbsTime)BAbsTime.DEFAULT.decode(in));
    // The contract ord is stored as its string form and rebuilt here with BOrd.make.
    setContractOrd(BOrd.make(in.readUTF()));
    setIncludeTax(in.readBoolean());
    setTaxRatePercentage(in.readDouble());
    setManagementFee(in.readDouble());
    setFacilitiesImprovementFee(in.readDouble());
    setSurcharge(in.readDouble());
    setAdjustment(in.readDouble());
    setAdjustmentDescription(in.readUTF());
    // The data facets are stored as one encoded UTF string and parsed back with BFacets.make.
    setData(BFacets.make(in.readUTF()));
  }
  
  @Override
  protected final void doWrite(DataOutput out) throws IOException
  {
    // The base class writes the currency first. Keep this call ahead of the fields below so the
    // layout matches doRead.
    super.doWrite(out);
    out.writeUTF(getInvoiceReference());
    getStartDate().encode(out);
    getEndDate().encode(out);
    out.writeUTF(getContractOrd().toString());
    out.writeBoolean(getIncludeTax());
    out.writeDouble(getTaxRatePercentage());
    out.writeDouble(getManagementFee());
    out.writeDouble(getFacilitiesImprovementFee());
    out.writeDouble(getSurcharge());
    out.writeDouble(getAdjustment());
    out.writeUTF(getAdjustmentDescription());
    out.writeUTF(getData().encodeToString());
  }

  @Override
  public final boolean isFixedSize() { return false; }

////////////////////////////////////////////////////////////////
// History
////////////////////////////////////////////////////////////////
  @Override
  public final BFacets getSlotFacets(Slot s)
  {
    // Display facets come from the transient facet slots of the base class and are combined with
    // the slot's own facets. They are not part of the stored data, so they have to be set again on
    // a record that has just been read.
    BFacets f = super.getSlotFacets(s);

    // The tax rate gets the percentage facets, and the fees, surcharge and adjustment get the
    // charge facets. All other slots keep the base class facets unchanged.
    if (s == taxRatePercentage)
      f = BFacets.make(f, getPercentageFacets());
    else if (s == managementFee || s == facilitiesImprovementFee || s == surcharge
            || s == adjustment)
      f = BFacets.make(f, getChargeFacets());

    return f;
  }
}
