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
 * BMeterHistoryRecord objects are used to create history records
 * for making/updating invoice charges.
 */
public final class BMeterHistoryRecord extends BTenantBillingHistoryRecord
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
  public final void setInvoiceReference(String v)                 { setString(invoiceReference, v, null); }
  // </editor-fold>

// <editor-fold desc="meterOrd property">
  /**
   * meterOrd slot.
   *
   * @see #getMeterOrd()
   * @see #setMeterOrd(BOrd)
   */
  public static final Property meterOrd = newProperty(Flags.READONLY, BOrd.NULL, null);

  /**
   * meterOrd slot.
   *
   * @see #getMeterOrd()
   * @see #setMeterOrd(BOrd)
   */
  public final BOrd getMeterOrd()                      { return (BOrd)get(meterOrd); }
  public final void setMeterOrd(BOrd v)                { set(meterOrd, v, null); }
  // </editor-fold>
// <editor-fold desc="percentage property">
  /**
   * percentage slot.
   *
   * @see #getPercentage()
   * @see #setPercentage(double)
   */
  public static final Property percentage = newProperty(Flags.READONLY, 100.0,
      BFacets.makeNumeric(BUnit.getUnit("percent"), BDouble.make(0), BDouble.make(100)));

  /**
   * percentage slot.
   *
   * @see #getPercentage()
   * @see #setPercentage(double)
   */
  public final double getPercentage()                      { return getDouble(percentage); }
  /**
   * The facets limit percentage to 0 through 100. Its default of 100 leaves recorded values
   * unscaled.
   */
  public final void setPercentage(double v)                { setDouble(percentage, v, null); }
// </editor-fold>
// <editor-fold desc="inHoursCost property">
  /**
   * inHoursCost slot.
   *
   * @see #getInHoursCost()
   * @see #setInHoursCost(double)
   */
  public static final Property inHoursCost = newProperty(Flags.READONLY, 0.0, null);

  /**
   * inHoursCost slot.
   *
   * @see #getInHoursCost()
   * @see #setInHoursCost(double)
   */
  public final double getInHoursCost()                     { return getDouble(inHoursCost); }
  public final void setInHoursCost(double v)               { setDouble(inHoursCost, v, null); }
// </editor-fold>
// <editor-fold desc="inHoursUsed property">
  /**
   * inHoursUsed slot.
   *
   * @see #getInHoursUsed()
   * @see #setInHoursUsed(double)
   */
  public static final Property inHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * inHoursUsed slot.
   *
   * @see #getInHoursUsed()
   * @see #setInHoursUsed(double)
   */
  public final double getInHoursUsed()                     { return getDouble(inHoursUsed); }
  public final void setInHoursUsed(double v)               { setDouble(inHoursUsed, v, null); }
// </editor-fold>
// <editor-fold desc="recordedInHoursUsed property">
  /**
   * recordedInHoursUsed slot.
   *
   * @see #getRecordedInHoursUsed()
   * @see #setRecordedInHoursUsed(double)
   */
  public static final Property recordedInHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * recordedInHoursUsed slot.
   *
   * @see #getRecordedInHoursUsed()
   * @see #setRecordedInHoursUsed(double)
   */
  public final double getRecordedInHoursUsed()                { return getDouble(recordedInHoursUsed); }
  public final void setRecordedInHoursUsed(double v)          { setDouble(recordedInHoursUsed, v, null); }
// </editor-fold>
// <editor-fold desc="inHoursCharge property">
  /**
   * inHoursCharge slot.
   *
   * @see #getInHoursCharge()
   * @see #setInHoursCharge(double)
   */
  public static final Property inHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * inHoursCharge slot.
   *
   * @see #getInHoursCharge()
   * @see #setInHoursCharge(double)
   */
  public final double getInHoursCharge()                     { return getDouble(inHoursCharge); }
  public final void setInHoursCharge(double v)               { setDouble(inHoursCharge, v, null); }
// </editor-fold>
// <editor-fold desc="recordedInHoursCharge property">
  /**
   * recordedInHoursCharge slot.
   *
   * @see #getRecordedInHoursCharge()
   * @see #setRecordedInHoursCharge(double)
   */
  public static final Property recordedInHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * recordedInHoursCharge slot.
   *
   * @see #getRecordedInHoursCharge()
   * @see #setRecordedInHoursCharge(double)
   */
  public final double getRecordedInHoursCharge()                { return getDouble(recordedInHoursCharge); }
  public final void setRecordedInHoursCharge(double v)          { setDouble(recordedInHoursCharge, v, null); }
// </editor-fold>
// <editor-fold desc="outHoursCost property">
  /**
   * outHoursCost slot.
   *
   * @see #getOutHoursCost()
   * @see #setOutHoursCost(double)
   */
  public static final Property outHoursCost = newProperty(Flags.READONLY, 0.0, null);

  /**
   * outHoursCost slot.
   *
   * @see #getOutHoursCost()
   * @see #setOutHoursCost(double)
   */
  public final double getOutHoursCost()                     { return getDouble(outHoursCost); }
  public final void setOutHoursCost(double v)               { setDouble(outHoursCost, v, null); }
// </editor-fold>
// <editor-fold desc="outHoursUsed property">
  /**
   * outHoursUsed slot.
   *
   * @see #getOutHoursUsed()
   * @see #setOutHoursUsed(double)
   */
  public static final Property outHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * outHoursUsed slot.
   *
   * @see #getOutHoursUsed()
   * @see #setOutHoursUsed(double)
   */
  public final double getOutHoursUsed()                     { return getDouble(outHoursUsed); }
  public final void setOutHoursUsed(double v)               { setDouble(outHoursUsed, v, null); }
// </editor-fold>
// <editor-fold desc="recordedOutHoursUsed property">
  /**
   * recordedOutHoursUsed slot.
   *
   * @see #getRecordedOutHoursUsed()
   * @see #setRecordedOutHoursUsed(double)
   */
  public static final Property recordedOutHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * recordedOutHoursUsed slot.
   *
   * @see #getRecordedOutHoursUsed()
   * @see #setRecordedOutHoursUsed(double)
   */
  public final double getRecordedOutHoursUsed()                { return getDouble(recordedOutHoursUsed); }
  public final void setRecordedOutHoursUsed(double v)          { setDouble(recordedOutHoursUsed, v, null); }
// </editor-fold>
// <editor-fold desc="outHoursCharge property">
  /**
   * outHoursCharge slot.
   *
   * @see #getOutHoursCharge()
   * @see #setOutHoursCharge(double)
   */
  public static final Property outHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * outHoursCharge slot.
   *
   * @see #getOutHoursCharge()
   * @see #setOutHoursCharge(double)
   */
  public final double getOutHoursCharge()                     { return getDouble(outHoursCharge); }
  public final void setOutHoursCharge(double v)               { setDouble(outHoursCharge, v, null); }
// </editor-fold>
// <editor-fold desc="recordedOutHoursCharge property">
  /**
   * recordedOutHoursCharge slot.
   *
   * @see #getRecordedOutHoursCharge()
   * @see #setRecordedOutHoursCharge(double)
   */
  public static final Property recordedOutHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * recordedOutHoursCharge slot.
   *
   * @see #getRecordedOutHoursCharge()
   * @see #setRecordedOutHoursCharge(double)
   */
  public final double getRecordedOutHoursCharge()                { return getDouble(recordedOutHoursCharge); }
  public final void setRecordedOutHoursCharge(double v)          { setDouble(recordedOutHoursCharge, v, null); }
// </editor-fold>
// <editor-fold desc="valueFacets property">
  /**
   * valuefacets slot.
   *
   * @see #getValueFacets()
   * @see #setValueFacets(BFacets)
   */
  public static final Property valueFacets = newProperty(0, BFacets.NULL, null);

  /**
   * Value facets for the BDouble values.
   *
   * @see #valueFacets
   */
  public final BFacets getValueFacets()                  { return (BFacets)get(valueFacets); }
  /**
   * valueFacets is the only slot in this class without READONLY. It is stored with the record and
   * combined with the usage facets to format readings and usage.
   */
  public final void setValueFacets(BFacets v)            { set(valueFacets, v, null); }
// </editor-fold>
// <editor-fold desc="firstDateTime property">
  /**
   * firstDateTime slot.
   *
   * @see #getFirstDateTime()
   * @see #setFirstDateTime(BAbsTime)
   */
  public static final Property firstDateTime = newProperty(Flags.READONLY, BAbsTime.NULL,
      BFacets.make("showDate", BBoolean.TRUE));

  /**
   * First date time for charges.
   *
   * @see #firstDateTime
   */
  public final BAbsTime getFirstDateTime()                              { return (BAbsTime)get(firstDateTime); }
  public final void setFirstDateTime(BAbsTime v)                        { set(firstDateTime, v, null); }
// </editor-fold>
// <editor-fold desc="lastDateTime property">
  /**
   * lastDateTime slot.
   *
   * @see #getLastDateTime()
   * @see #setLastDateTime(BAbsTime)
   */
  public static final Property lastDateTime = newProperty(Flags.READONLY, BAbsTime.NULL,
      BFacets.make("showDate", BBoolean.TRUE));

  /**
   * Last date time for charges.
   *
   * @see #lastDateTime
   */
  public final BAbsTime getLastDateTime()                               { return (BAbsTime)get(lastDateTime); }
  public final void setLastDateTime(BAbsTime v)                         { set(lastDateTime, v, null); }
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
  public static final Type TYPE = Sys.loadType(BMeterHistoryRecord.class);

////////////////////////////////////////////////////////////////
// Encoding
////////////////////////////////////////////////////////////////

  @Override
  protected final void doRead(DataInput in) throws IOException
  {
    // Neither this method nor doWrite calls the base class, so the currency is not part of this
    // record's stored form and keeps its default after a read. Fields must be read in exactly the
    // order and encoding that doWrite uses.
    setInvoiceReference(in.readUTF());
    // The ord is written with encodeToString and parsed back here with BOrd.make.
    setMeterOrd(BOrd.make(in.readUTF()));
    setPercentage(in.readDouble());
    setInHoursCost(in.readDouble());
    // Only the recorded usage and charge values are stored. inHoursUsed, inHoursCharge,
    // outHoursUsed and outHoursCharge are never written and are rebuilt at the end of this method.
    setRecordedInHoursUsed(in.readDouble());
    setRecordedInHoursCharge(in.readDouble());
    setOutHoursCost(in.readDouble());
    setRecordedOutHoursUsed(in.readDouble());
    setRecordedOutHoursCharge(in.readDouble());
    setValueFacets(BFacets.make(in.readUTF()));
    // Both times use the BAbsTime binary encoding, matching encode in doWrite.
    setFirstDateTime((BAbsTime)BAbsTime.DEFAULT.decode(in));
    setLastDateTime((BAbsTime)BAbsTime.DEFAULT.decode(in));
    setData(BFacets.make(in.readUTF()));

    // Calculate historical recorded value using percentage
    setInHoursCharge(getRecordedInHoursCharge() / 100.0 * getPercentage());
    // Each scaled value is the recorded value / 100 * percentage. A recorded 200 at 25 percent
    // gives 50, and the default of 100 gives 200 back. These lines must stay after every read so
    // that the percentage and the recorded values are already set.
    setInHoursUsed(getRecordedInHoursUsed() / 100.0 * getPercentage());
    setOutHoursCharge(getRecordedOutHoursCharge() / 100.0 * getPercentage());
    setOutHoursUsed(getRecordedOutHoursUsed() / 100.0 * getPercentage());
  }

  @Override
  protected final void doWrite(DataOutput out) throws IOException
  {
    out.writeUTF(getInvoiceReference());
    out.writeUTF(getMeterOrd().encodeToString());
    out.writeDouble(getPercentage());
    out.writeDouble(getInHoursCost());
    out.writeDouble(getRecordedInHoursUsed());
    out.writeDouble(getRecordedInHoursCharge());
    out.writeDouble(getOutHoursCost());
    out.writeDouble(getRecordedOutHoursUsed());
    out.writeDouble(getRecordedOutHoursCharge());
    out.writeUTF(getValueFacets().encodeToString());
    getFirstDateTime().encode(out);
    getLastDateTime().encode(out);
    out.writeUTF(getData().encodeToString());
  }

  /**
   * The strings make the encoded size vary between records.
   */
  @Override
  public final boolean isFixedSize() { return false; }

////////////////////////////////////////////////////////////////
// History
////////////////////////////////////////////////////////////////

  @Override
  public final BFacets getSlotFacets(Slot s)
  {
    // The result is built in two steps. For inHoursUsed and outHoursUsed, the base facets are
    // first replaced by the value facets combined with the usage facets. The last branch then
    // combines the usage facets with that result once more.
    BFacets f = super.getSlotFacets(s);

    if (s == inHoursUsed || s == outHoursUsed)
      f = BFacets.make(getValueFacets(), getMeterUsageFacets());

    // Here the percentage facets are the first argument, the reverse of the invoice record. Keep
    // this order wherever a key can appear in both facets.
    if (s == percentage)
      f = BFacets.make(getPercentageFacets(), f);
    else if (s == inHoursCost || s == outHoursCost)
      f = BFacets.make(getMeterRateFacets(), getChargeFacets());
    else if (s == inHoursCharge || s == recordedInHoursCharge || s == outHoursCharge || s == recordedOutHoursCharge)
      f = BFacets.make(getChargeFacets(), f);
    else if (s == inHoursUsed || s == recordedInHoursUsed || s == outHoursUsed || s == recordedOutHoursUsed)
      f = BFacets.make(getMeterUsageFacets(), f);

    return f;
  }

////////////////////////////////////////////////////////////////
// Utility Methods
////////////////////////////////////////////////////////////////

  /**
   * The getter for getting first reading.
   */
  public final String getFirstReading()
  {
    // With no firstReading entry, the reading shows as "-". An entry that is not a BDouble fails
    // the cast below with a ClassCastException.
    if (getData().get("firstReading") != null)
    {
      BDouble v = (BDouble)getData().get("firstReading");
      // Readings are formatted with the same value and usage facets as the used slots.
      BFacets f = BFacets.make(getValueFacets(), getMeterUsageFacets());
      return  BDouble.toString(v.getDouble(), f);
    }

    return "-";
  }

  /**
   * The getter for getting last reading.
   */
  public final String getLastReading()
  {
    // This follows the same rule as getFirstReading, applied to the lastReading entry.
    if (getData().get("lastReading") != null)
    {
      BDouble v = (BDouble) getData().get("lastReading");
      BFacets f = BFacets.make(getValueFacets(), getMeterUsageFacets());
      return  BDouble.toString(v.getDouble(), f);
    }

    return "-";
  }
}
