package com.tridium.niagaratenantbilling.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The abstract class BTenantBillingHistoryRecord is used as
 * a parent class for making customized history record for the tenant billing module.
 *
 */
public abstract class BTenantBillingHistoryRecord extends BHistoryRecord
{
////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  // <editor-fold desc="chargeFacets property">
  /**
   * chargeFacets slot.
   *
   * @see #getChargeFacets()
   * @see #setChargeFacets(BFacets)
   */
  public static final Property chargeFacets
      = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Charge Facets for more detail representation of charges.
   *
   * @see #chargeFacets
   */
  public BFacets getChargeFacets() {return (BFacets)get(chargeFacets);}
  /**
   * The four facet slots and currency are TRANSIENT and HIDDEN, so they are not saved with the
   * component. The history stream holds only currency, written by doWrite, so the facets stay at
   * NULL until a caller sets them.
   */
  public void setChargeFacets(BFacets v) {set(chargeFacets, v, null);}
  // </editor-fold>

  // <editor-fold desc="meterRateFacets property">
  /**
   * meterRateFacets slot.
   *
   * @see #getMeterRateFacets()
   * @see #setMeterRateFacets(BFacets)
   */
  public static final Property meterRateFacets
      = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * MeterRate Facets for more detail representation of meter rates.
   *
   * @see #meterRateFacets
   */
  public BFacets getMeterRateFacets() {return (BFacets)get(meterRateFacets);}
  public void setMeterRateFacets(BFacets v) {set(meterRateFacets, v, null);}
  // </editor-fold>

  // <editor-fold desc="meterUsageFacets property">
  /**
   * meterUsageFacets slot.
   *
   * @see #getMeterUsageFacets()
   * @see #setMeterUsageFacets(BFacets)
   */
  public static final Property meterUsageFacets
      = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * MeterUsage Facets for more detail representation of meter usage.
   *
   * @see #meterUsageFacets
   */
  public BFacets getMeterUsageFacets() {return (BFacets)get(meterUsageFacets);}
  public void setMeterUsageFacets(BFacets v) {set(meterUsageFacets, v, null);}
  // </editor-fold>

  // <editor-fold desc="percentageFacets property">
  /**
   * percentageFacets slot.
   *
   * @see #getPercentageFacets()
   * @see #setPercentageFacets(BFacets)
   */
  public static final Property percentageFacets
      = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Percentage Facets for more detail representation of percentages.
   *
   * @see #percentageFacets
   */
  public BFacets getPercentageFacets() {return (BFacets)get(percentageFacets);}
  public void setPercentageFacets(BFacets v) {set(percentageFacets, v, null);}
  // </editor-fold>

  /**
   * currency slot.
   *
   * @see #getCurrency()
   * @see #setCurrency(String)
   */
  public static final Property currency
      = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, "", null);

  /**
   * The currency to use when reporting values.
   *
   * @see #currency
   */
  public String getCurrency() {return getString(currency);}
  public void setCurrency(String v) {setString(currency, v, null);}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() {return TYPE;}
  public static final Type TYPE = Sys.loadType(BTenantBillingHistoryRecord.class);

////////////////////////////////////////////////////////////////
// Facets
////////////////////////////////////////////////////////////////

  /**
   * Sets the charge facets precision for the base class fields.
   *
   * @param precision the precision facet value
   */
  public void setChargePrecision(int precision)
  {
    // Merges a precision key into the current charge facets and keeps any keys set before. Calling
    // this with 2 leaves precision=2 alongside the earlier keys. Subclasses apply these facets to
    // their charge slots through getSlotFacets.
    setChargeFacets(BFacets.make(getChargeFacets(),
        BFacets.make("precision", precision)));
  }

  /**
   * Sets the meterRate facets precision for the base class fields.
   *
   * @param precision the precision facet value
   */
  public void setMeterRatePrecision(int precision)
  {
    // This is the same merge as setChargePrecision, applied to the meter rate facets that the cost
    // slots use.
    setMeterRateFacets(BFacets.make(getMeterRateFacets(),
        BFacets.make("precision", precision)));
  }

  /**
   * Sets the meterUsage facets precision for the base class fields.
   *
   * @param precision the precision facet value
   */
  public void setMeterUsagePrecision(int precision)
  {
    // This is the same merge, applied to the usage facets that the used slots and readings use.
    setMeterUsageFacets(BFacets.make(getMeterUsageFacets(),
        BFacets.make("precision", precision)));
  }

  /**
   * Sets the percentage facets precision for the base class fields.
   *
   * @param precision the precision facet value
   */
  public void setPercentagePrecision(int precision)
  {
    // This is the same merge, applied to the percentage facets.
    setPercentageFacets(BFacets.make(getPercentageFacets(),
        BFacets.make("precision", precision)));
  }


////////////////////////////////////////////////////////////////
// Encoding
////////////////////////////////////////////////////////////////

  @Override
  protected void doRead(DataInput in) throws IOException
  {
    // Currency is the only stored field of this class and comes first in the stream. Subclasses
    // that call super must do so before handling their own fields, or doRead and doWrite fall out
    // of step.
    setCurrency(in.readUTF());
  }

  @Override
  protected void doWrite(DataOutput out) throws IOException
  {
    // writeUTF throws UTFDataFormatException for a currency longer than 65535 encoded bytes.
    out.writeUTF(getCurrency());
  }
}
