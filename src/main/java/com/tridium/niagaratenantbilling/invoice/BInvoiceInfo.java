package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.enums.BMeterType;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BMeterGroup;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.niagaratenantbilling.utility.BUtility;

import java.util.HashMap;

import javax.baja.agent.BPxView;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrdList;
import javax.baja.naming.BatchResolve;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

/**
 * Transient view model for one invoice. It is built in started from the invoice history record and
 * copies of its contract, tenant, owner and meters, and it removes itself once nothing has been
 * subscribed to it for the linger timeout.
 */
public final class BInvoiceInfo
  extends BComponent
{
  /*-
  class BInvoiceInfo
  {
    properties
    {
      invoiceView: BPxView 
        default { [new BPxView()] }
      
      record: BInvoiceHistoryRecord 
        default { [new BInvoiceHistoryRecord()] }
        
      contract: BContract
        default { [new BContract()] }
        
      tenant: BTenant
        default { [new BTenant()] }
        
      owner: BOwner
        default { [new BOwner()] }
        
      meters: BMeterGroup
        default { [new BMeterGroup()] }
        
      showUsageSeparator: boolean
        default { [true] }
        
      showChargeSeparator: boolean
        default { [true] }
        
      total: double
        default { [0.0] }
        
      totalElectricInHoursUsed: double
        default { [0.0] }
        
      totalElectricOutHoursUsed: double
        default { [0.0] }

      totalElectricHoursUsed: double
        default { [0.0] }
        
      totalElectricInHoursCharge: double
        default { [0.0] }
        
      totalElectricOutHoursCharge: double
        default { [0.0] }
      
      totalElectricCharge: double
        default { [0.0] }
        
      totalGasInHoursUsed: double
        default { [0.0] }
        
      totalGasOutHoursUsed: double
        default { [0.0] }
        
      totalGasHoursUsed: double
        default { [0.0] }
        
      totalGasInHoursCharge: double
        default { [0.0] }
        
      totalGasOutHoursCharge: double
        default { [0.0] }
        
      totalGasCharge: double
        default { [0.0] }
        
      totalOutsideAirTempInHoursUsed: double
        default { [0.0] }
        
      totalOutsideAirTempOutHoursUsed: double
        default { [0.0] }
        
      totalOutsideAirTempHoursUsed: double
        default { [0.0] }
        
      totalOutsideAirTempInHoursCharge: double
        default { [0.0] }
        
      totalOutsideAirTempOutHoursCharge: double
        default { [0.0] }
        
      totalOutsideAirTempCharge: double
        default { [0.0] }
        
      totalSewerInHoursUsed: double
        default { [0.0] }
        
      totalSewerOutHoursUsed: double
        default { [0.0] }
        
      totalSewerHoursUsed: double
        default { [0.0] }
        
      totalSewerInHoursCharge: double
        default { [0.0] }
        
      totalSewerOutHoursCharge: double
        default { [0.0] }
        
      totalSewerCharge: double
        default { [0.0] }
        
      totalWaterInHoursUsed: double
        default { [0.0] }
        
      totalWaterOutHoursUsed: double
        default { [0.0] }
        
      totalWaterHoursUsed: double
        default { [0.0] }
        
      totalWaterInHoursCharge: double
        default { [0.0] }
        
      totalWaterOutHoursCharge: double
        default { [0.0] }
        
      totalWaterCharge: double
        default { [0.0] }
        
      totalOtherInHoursUsed: double
        default { [0.0] }
        
      totalOtherOutHoursUsed: double
        default { [0.0] }
        
      totalOtherHoursUsed: double
        default { [0.0] }
        
      totalOtherInHoursCharge: double
        default { [0.0] }
        
      totalOtherOutHoursCharge: double
        default { [0.0] }
        
      totalOtherCharge: double
        default { [0.0] }
        
      tax: double
        default { [0.0] }
        
      electricFacets: BFacets
        default { [BFacets.NULL] }
        
      gasFacets: BFacets
        default { [BFacets.NULL] }
        
      outdoorairFacets: BFacets
        default { [BFacets.NULL] }
        
      sewerFacets: BFacets
        default { [BFacets.NULL] }
        
      waterFacets: BFacets
        default { [BFacets.NULL] }
        
      otherFacets: BFacets
        default { [BFacets.NULL] }
    }
    
    actions
    {
      removeFromParent()
    }    
  }
  -*/
  
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "invoiceView"

  /**
   * Slot for the {@code invoiceView} property.
   * @see #getInvoiceView
   * @see #setInvoiceView
   */
  public static final Property invoiceView = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BPxView(), null);

  /**
   * Get the {@code invoiceView} property.
   * @see #invoiceView
   */
  public final BPxView getInvoiceView() { return (BPxView)get(invoiceView); }

  /**
   * Set the {@code invoiceView} property.
   * @see #invoiceView
   */
  public final void setInvoiceView(BPxView v) { set(invoiceView, v, null); }

  //endregion Property "invoiceView"

  //region Property "record"

  /**
   * Slot for the {@code record} property.
   * @see #getRecord
   * @see #setRecord
   */
  public static final Property record = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BInvoiceHistoryRecord(), null);

  /**
   * Get the {@code record} property.
   * @see #record
   */
  public final BInvoiceHistoryRecord getRecord() { return (BInvoiceHistoryRecord)get(record); }

  /**
   * Set the {@code record} property.
   * @see #record
   */
  public final void setRecord(BInvoiceHistoryRecord v) { set(record, v, null); }

  //endregion Property "record"

  //region Property "contract"

  /**
   * Slot for the {@code contract} property.
   * @see #getContract
   * @see #setContract
   */
  public static final Property contract = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BContract(), null);

  /**
   * Get the {@code contract} property.
   * @see #contract
   */
  public final BContract getContract() { return (BContract)get(contract); }

  /**
   * Set the {@code contract} property.
   * @see #contract
   */
  public final void setContract(BContract v) { set(contract, v, null); }

  //endregion Property "contract"

  //region Property "tenant"

  /**
   * Slot for the {@code tenant} property.
   * @see #getTenant
   * @see #setTenant
   */
  public static final Property tenant = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BTenant(), null);

  /**
   * Get the {@code tenant} property.
   * @see #tenant
   */
  public final BTenant getTenant() { return (BTenant)get(tenant); }

  /**
   * Set the {@code tenant} property.
   * @see #tenant
   */
  public final void setTenant(BTenant v) { set(tenant, v, null); }

  //endregion Property "tenant"

  //region Property "owner"

  /**
   * Slot for the {@code owner} property.
   * @see #getOwner
   * @see #setOwner
   */
  public static final Property owner = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BOwner(), null);

  /**
   * Get the {@code owner} property.
   * @see #owner
   */
  public final BOwner getOwner() { return (BOwner)get(owner); }

  /**
   * Set the {@code owner} property.
   * @see #owner
   */
  public final void setOwner(BOwner v) { set(owner, v, null); }

  //endregion Property "owner"

  //region Property "meters"

  /**
   * Slot for the {@code meters} property.
   * @see #getMeters
   * @see #setMeters
   */
  public static final Property meters = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BMeterGroup(), null);

  /**
   * Get the {@code meters} property.
   * @see #meters
   */
  public final BMeterGroup getMeters() { return (BMeterGroup)get(meters); }

  /**
   * Set the {@code meters} property.
   * @see #meters
   */
  public final void setMeters(BMeterGroup v) { set(meters, v, null); }

  //endregion Property "meters"

  //region Property "showUsageSeparator"

  /**
   * Slot for the {@code showUsageSeparator} property.
   * @see #getShowUsageSeparator
   * @see #setShowUsageSeparator
   */
  public static final Property showUsageSeparator = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, true, null);

  /**
   * Get the {@code showUsageSeparator} property.
   * @see #showUsageSeparator
   */
  public final boolean getShowUsageSeparator() { return getBoolean(showUsageSeparator); }

  /**
   * Set the {@code showUsageSeparator} property.
   * @see #showUsageSeparator
   */
  public final void setShowUsageSeparator(boolean v) { setBoolean(showUsageSeparator, v, null); }

  //endregion Property "showUsageSeparator"

  //region Property "showChargeSeparator"

  /**
   * Slot for the {@code showChargeSeparator} property.
   * @see #getShowChargeSeparator
   * @see #setShowChargeSeparator
   */
  public static final Property showChargeSeparator = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, true, null);

  /**
   * Get the {@code showChargeSeparator} property.
   * @see #showChargeSeparator
   */
  public final boolean getShowChargeSeparator() { return getBoolean(showChargeSeparator); }

  /**
   * Set the {@code showChargeSeparator} property.
   * @see #showChargeSeparator
   */
  public final void setShowChargeSeparator(boolean v) { setBoolean(showChargeSeparator, v, null); }

  //endregion Property "showChargeSeparator"

  //region Property "total"

  /**
   * Slot for the {@code total} property.
   * @see #getTotal
   * @see #setTotal
   */
  public static final Property total = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code total} property.
   * @see #total
   */
  public final double getTotal() { return getDouble(total); }

  /**
   * Set the {@code total} property.
   * @see #total
   */
  public final void setTotal(double v) { setDouble(total, v, null); }

  //endregion Property "total"

  //region Property "totalElectricInHoursUsed"

  /**
   * Slot for the {@code totalElectricInHoursUsed} property.
   * @see #getTotalElectricInHoursUsed
   * @see #setTotalElectricInHoursUsed
   */
  public static final Property totalElectricInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalElectricInHoursUsed} property.
   * @see #totalElectricInHoursUsed
   */
  public final double getTotalElectricInHoursUsed() { return getDouble(totalElectricInHoursUsed); }

  /**
   * Set the {@code totalElectricInHoursUsed} property.
   * @see #totalElectricInHoursUsed
   */
  public final void setTotalElectricInHoursUsed(double v) { setDouble(totalElectricInHoursUsed, v, null); }

  //endregion Property "totalElectricInHoursUsed"

  //region Property "totalElectricOutHoursUsed"

  /**
   * Slot for the {@code totalElectricOutHoursUsed} property.
   * @see #getTotalElectricOutHoursUsed
   * @see #setTotalElectricOutHoursUsed
   */
  public static final Property totalElectricOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalElectricOutHoursUsed} property.
   * @see #totalElectricOutHoursUsed
   */
  public final double getTotalElectricOutHoursUsed() { return getDouble(totalElectricOutHoursUsed); }

  /**
   * Set the {@code totalElectricOutHoursUsed} property.
   * @see #totalElectricOutHoursUsed
   */
  public final void setTotalElectricOutHoursUsed(double v) { setDouble(totalElectricOutHoursUsed, v, null); }

  //endregion Property "totalElectricOutHoursUsed"

  //region Property "totalElectricHoursUsed"

  /**
   * Slot for the {@code totalElectricHoursUsed} property.
   * @see #getTotalElectricHoursUsed
   * @see #setTotalElectricHoursUsed
   */
  public static final Property totalElectricHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalElectricHoursUsed} property.
   * @see #totalElectricHoursUsed
   */
  public final double getTotalElectricHoursUsed() { return getDouble(totalElectricHoursUsed); }

  /**
   * Set the {@code totalElectricHoursUsed} property.
   * @see #totalElectricHoursUsed
   */
  public final void setTotalElectricHoursUsed(double v) { setDouble(totalElectricHoursUsed, v, null); }

  //endregion Property "totalElectricHoursUsed"

  //region Property "totalElectricInHoursCharge"

  /**
   * Slot for the {@code totalElectricInHoursCharge} property.
   * @see #getTotalElectricInHoursCharge
   * @see #setTotalElectricInHoursCharge
   */
  public static final Property totalElectricInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalElectricInHoursCharge} property.
   * @see #totalElectricInHoursCharge
   */
  public final double getTotalElectricInHoursCharge() { return getDouble(totalElectricInHoursCharge); }

  /**
   * Set the {@code totalElectricInHoursCharge} property.
   * @see #totalElectricInHoursCharge
   */
  public final void setTotalElectricInHoursCharge(double v) { setDouble(totalElectricInHoursCharge, v, null); }

  //endregion Property "totalElectricInHoursCharge"

  //region Property "totalElectricOutHoursCharge"

  /**
   * Slot for the {@code totalElectricOutHoursCharge} property.
   * @see #getTotalElectricOutHoursCharge
   * @see #setTotalElectricOutHoursCharge
   */
  public static final Property totalElectricOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalElectricOutHoursCharge} property.
   * @see #totalElectricOutHoursCharge
   */
  public final double getTotalElectricOutHoursCharge() { return getDouble(totalElectricOutHoursCharge); }

  /**
   * Set the {@code totalElectricOutHoursCharge} property.
   * @see #totalElectricOutHoursCharge
   */
  public final void setTotalElectricOutHoursCharge(double v) { setDouble(totalElectricOutHoursCharge, v, null); }

  //endregion Property "totalElectricOutHoursCharge"

  //region Property "totalElectricCharge"

  /**
   * Slot for the {@code totalElectricCharge} property.
   * @see #getTotalElectricCharge
   * @see #setTotalElectricCharge
   */
  public static final Property totalElectricCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalElectricCharge} property.
   * @see #totalElectricCharge
   */
  public final double getTotalElectricCharge() { return getDouble(totalElectricCharge); }

  /**
   * Set the {@code totalElectricCharge} property.
   * @see #totalElectricCharge
   */
  public final void setTotalElectricCharge(double v) { setDouble(totalElectricCharge, v, null); }

  //endregion Property "totalElectricCharge"

  //region Property "totalGasInHoursUsed"

  /**
   * Slot for the {@code totalGasInHoursUsed} property.
   * @see #getTotalGasInHoursUsed
   * @see #setTotalGasInHoursUsed
   */
  public static final Property totalGasInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalGasInHoursUsed} property.
   * @see #totalGasInHoursUsed
   */
  public final double getTotalGasInHoursUsed() { return getDouble(totalGasInHoursUsed); }

  /**
   * Set the {@code totalGasInHoursUsed} property.
   * @see #totalGasInHoursUsed
   */
  public final void setTotalGasInHoursUsed(double v) { setDouble(totalGasInHoursUsed, v, null); }

  //endregion Property "totalGasInHoursUsed"

  //region Property "totalGasOutHoursUsed"

  /**
   * Slot for the {@code totalGasOutHoursUsed} property.
   * @see #getTotalGasOutHoursUsed
   * @see #setTotalGasOutHoursUsed
   */
  public static final Property totalGasOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalGasOutHoursUsed} property.
   * @see #totalGasOutHoursUsed
   */
  public final double getTotalGasOutHoursUsed() { return getDouble(totalGasOutHoursUsed); }

  /**
   * Set the {@code totalGasOutHoursUsed} property.
   * @see #totalGasOutHoursUsed
   */
  public final void setTotalGasOutHoursUsed(double v) { setDouble(totalGasOutHoursUsed, v, null); }

  //endregion Property "totalGasOutHoursUsed"

  //region Property "totalGasHoursUsed"

  /**
   * Slot for the {@code totalGasHoursUsed} property.
   * @see #getTotalGasHoursUsed
   * @see #setTotalGasHoursUsed
   */
  public static final Property totalGasHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalGasHoursUsed} property.
   * @see #totalGasHoursUsed
   */
  public final double getTotalGasHoursUsed() { return getDouble(totalGasHoursUsed); }

  /**
   * Set the {@code totalGasHoursUsed} property.
   * @see #totalGasHoursUsed
   */
  public final void setTotalGasHoursUsed(double v) { setDouble(totalGasHoursUsed, v, null); }

  //endregion Property "totalGasHoursUsed"

  //region Property "totalGasInHoursCharge"

  /**
   * Slot for the {@code totalGasInHoursCharge} property.
   * @see #getTotalGasInHoursCharge
   * @see #setTotalGasInHoursCharge
   */
  public static final Property totalGasInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalGasInHoursCharge} property.
   * @see #totalGasInHoursCharge
   */
  public final double getTotalGasInHoursCharge() { return getDouble(totalGasInHoursCharge); }

  /**
   * Set the {@code totalGasInHoursCharge} property.
   * @see #totalGasInHoursCharge
   */
  public final void setTotalGasInHoursCharge(double v) { setDouble(totalGasInHoursCharge, v, null); }

  //endregion Property "totalGasInHoursCharge"

  //region Property "totalGasOutHoursCharge"

  /**
   * Slot for the {@code totalGasOutHoursCharge} property.
   * @see #getTotalGasOutHoursCharge
   * @see #setTotalGasOutHoursCharge
   */
  public static final Property totalGasOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalGasOutHoursCharge} property.
   * @see #totalGasOutHoursCharge
   */
  public final double getTotalGasOutHoursCharge() { return getDouble(totalGasOutHoursCharge); }

  /**
   * Set the {@code totalGasOutHoursCharge} property.
   * @see #totalGasOutHoursCharge
   */
  public final void setTotalGasOutHoursCharge(double v) { setDouble(totalGasOutHoursCharge, v, null); }

  //endregion Property "totalGasOutHoursCharge"

  //region Property "totalGasCharge"

  /**
   * Slot for the {@code totalGasCharge} property.
   * @see #getTotalGasCharge
   * @see #setTotalGasCharge
   */
  public static final Property totalGasCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalGasCharge} property.
   * @see #totalGasCharge
   */
  public final double getTotalGasCharge() { return getDouble(totalGasCharge); }

  /**
   * Set the {@code totalGasCharge} property.
   * @see #totalGasCharge
   */
  public final void setTotalGasCharge(double v) { setDouble(totalGasCharge, v, null); }

  //endregion Property "totalGasCharge"

  //region Property "totalOutsideAirTempInHoursUsed"

  /**
   * Slot for the {@code totalOutsideAirTempInHoursUsed} property.
   * @see #getTotalOutsideAirTempInHoursUsed
   * @see #setTotalOutsideAirTempInHoursUsed
   */
  public static final Property totalOutsideAirTempInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOutsideAirTempInHoursUsed} property.
   * @see #totalOutsideAirTempInHoursUsed
   */
  public final double getTotalOutsideAirTempInHoursUsed() { return getDouble(totalOutsideAirTempInHoursUsed); }

  /**
   * Set the {@code totalOutsideAirTempInHoursUsed} property.
   * @see #totalOutsideAirTempInHoursUsed
   */
  public final void setTotalOutsideAirTempInHoursUsed(double v) { setDouble(totalOutsideAirTempInHoursUsed, v, null); }

  //endregion Property "totalOutsideAirTempInHoursUsed"

  //region Property "totalOutsideAirTempOutHoursUsed"

  /**
   * Slot for the {@code totalOutsideAirTempOutHoursUsed} property.
   * @see #getTotalOutsideAirTempOutHoursUsed
   * @see #setTotalOutsideAirTempOutHoursUsed
   */
  public static final Property totalOutsideAirTempOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOutsideAirTempOutHoursUsed} property.
   * @see #totalOutsideAirTempOutHoursUsed
   */
  public final double getTotalOutsideAirTempOutHoursUsed() { return getDouble(totalOutsideAirTempOutHoursUsed); }

  /**
   * Set the {@code totalOutsideAirTempOutHoursUsed} property.
   * @see #totalOutsideAirTempOutHoursUsed
   */
  public final void setTotalOutsideAirTempOutHoursUsed(double v) { setDouble(totalOutsideAirTempOutHoursUsed, v, null); }

  //endregion Property "totalOutsideAirTempOutHoursUsed"

  //region Property "totalOutsideAirTempHoursUsed"

  /**
   * Slot for the {@code totalOutsideAirTempHoursUsed} property.
   * @see #getTotalOutsideAirTempHoursUsed
   * @see #setTotalOutsideAirTempHoursUsed
   */
  public static final Property totalOutsideAirTempHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOutsideAirTempHoursUsed} property.
   * @see #totalOutsideAirTempHoursUsed
   */
  public final double getTotalOutsideAirTempHoursUsed() { return getDouble(totalOutsideAirTempHoursUsed); }

  /**
   * Set the {@code totalOutsideAirTempHoursUsed} property.
   * @see #totalOutsideAirTempHoursUsed
   */
  public final void setTotalOutsideAirTempHoursUsed(double v) { setDouble(totalOutsideAirTempHoursUsed, v, null); }

  //endregion Property "totalOutsideAirTempHoursUsed"

  //region Property "totalOutsideAirTempInHoursCharge"

  /**
   * Slot for the {@code totalOutsideAirTempInHoursCharge} property.
   * @see #getTotalOutsideAirTempInHoursCharge
   * @see #setTotalOutsideAirTempInHoursCharge
   */
  public static final Property totalOutsideAirTempInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOutsideAirTempInHoursCharge} property.
   * @see #totalOutsideAirTempInHoursCharge
   */
  public final double getTotalOutsideAirTempInHoursCharge() { return getDouble(totalOutsideAirTempInHoursCharge); }

  /**
   * Set the {@code totalOutsideAirTempInHoursCharge} property.
   * @see #totalOutsideAirTempInHoursCharge
   */
  public final void setTotalOutsideAirTempInHoursCharge(double v) { setDouble(totalOutsideAirTempInHoursCharge, v, null); }

  //endregion Property "totalOutsideAirTempInHoursCharge"

  //region Property "totalOutsideAirTempOutHoursCharge"

  /**
   * Slot for the {@code totalOutsideAirTempOutHoursCharge} property.
   * @see #getTotalOutsideAirTempOutHoursCharge
   * @see #setTotalOutsideAirTempOutHoursCharge
   */
  public static final Property totalOutsideAirTempOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOutsideAirTempOutHoursCharge} property.
   * @see #totalOutsideAirTempOutHoursCharge
   */
  public final double getTotalOutsideAirTempOutHoursCharge() { return getDouble(totalOutsideAirTempOutHoursCharge); }

  /**
   * Set the {@code totalOutsideAirTempOutHoursCharge} property.
   * @see #totalOutsideAirTempOutHoursCharge
   */
  public final void setTotalOutsideAirTempOutHoursCharge(double v) { setDouble(totalOutsideAirTempOutHoursCharge, v, null); }

  //endregion Property "totalOutsideAirTempOutHoursCharge"

  //region Property "totalOutsideAirTempCharge"

  /**
   * Slot for the {@code totalOutsideAirTempCharge} property.
   * @see #getTotalOutsideAirTempCharge
   * @see #setTotalOutsideAirTempCharge
   */
  public static final Property totalOutsideAirTempCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOutsideAirTempCharge} property.
   * @see #totalOutsideAirTempCharge
   */
  public final double getTotalOutsideAirTempCharge() { return getDouble(totalOutsideAirTempCharge); }

  /**
   * Set the {@code totalOutsideAirTempCharge} property.
   * @see #totalOutsideAirTempCharge
   */
  public final void setTotalOutsideAirTempCharge(double v) { setDouble(totalOutsideAirTempCharge, v, null); }

  //endregion Property "totalOutsideAirTempCharge"

  //region Property "totalSewerInHoursUsed"

  /**
   * Slot for the {@code totalSewerInHoursUsed} property.
   * @see #getTotalSewerInHoursUsed
   * @see #setTotalSewerInHoursUsed
   */
  public static final Property totalSewerInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalSewerInHoursUsed} property.
   * @see #totalSewerInHoursUsed
   */
  public final double getTotalSewerInHoursUsed() { return getDouble(totalSewerInHoursUsed); }

  /**
   * Set the {@code totalSewerInHoursUsed} property.
   * @see #totalSewerInHoursUsed
   */
  public final void setTotalSewerInHoursUsed(double v) { setDouble(totalSewerInHoursUsed, v, null); }

  //endregion Property "totalSewerInHoursUsed"

  //region Property "totalSewerOutHoursUsed"

  /**
   * Slot for the {@code totalSewerOutHoursUsed} property.
   * @see #getTotalSewerOutHoursUsed
   * @see #setTotalSewerOutHoursUsed
   */
  public static final Property totalSewerOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalSewerOutHoursUsed} property.
   * @see #totalSewerOutHoursUsed
   */
  public final double getTotalSewerOutHoursUsed() { return getDouble(totalSewerOutHoursUsed); }

  /**
   * Set the {@code totalSewerOutHoursUsed} property.
   * @see #totalSewerOutHoursUsed
   */
  public final void setTotalSewerOutHoursUsed(double v) { setDouble(totalSewerOutHoursUsed, v, null); }

  //endregion Property "totalSewerOutHoursUsed"

  //region Property "totalSewerHoursUsed"

  /**
   * Slot for the {@code totalSewerHoursUsed} property.
   * @see #getTotalSewerHoursUsed
   * @see #setTotalSewerHoursUsed
   */
  public static final Property totalSewerHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalSewerHoursUsed} property.
   * @see #totalSewerHoursUsed
   */
  public final double getTotalSewerHoursUsed() { return getDouble(totalSewerHoursUsed); }

  /**
   * Set the {@code totalSewerHoursUsed} property.
   * @see #totalSewerHoursUsed
   */
  public final void setTotalSewerHoursUsed(double v) { setDouble(totalSewerHoursUsed, v, null); }

  //endregion Property "totalSewerHoursUsed"

  //region Property "totalSewerInHoursCharge"

  /**
   * Slot for the {@code totalSewerInHoursCharge} property.
   * @see #getTotalSewerInHoursCharge
   * @see #setTotalSewerInHoursCharge
   */
  public static final Property totalSewerInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalSewerInHoursCharge} property.
   * @see #totalSewerInHoursCharge
   */
  public final double getTotalSewerInHoursCharge() { return getDouble(totalSewerInHoursCharge); }

  /**
   * Set the {@code totalSewerInHoursCharge} property.
   * @see #totalSewerInHoursCharge
   */
  public final void setTotalSewerInHoursCharge(double v) { setDouble(totalSewerInHoursCharge, v, null); }

  //endregion Property "totalSewerInHoursCharge"

  //region Property "totalSewerOutHoursCharge"

  /**
   * Slot for the {@code totalSewerOutHoursCharge} property.
   * @see #getTotalSewerOutHoursCharge
   * @see #setTotalSewerOutHoursCharge
   */
  public static final Property totalSewerOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalSewerOutHoursCharge} property.
   * @see #totalSewerOutHoursCharge
   */
  public final double getTotalSewerOutHoursCharge() { return getDouble(totalSewerOutHoursCharge); }

  /**
   * Set the {@code totalSewerOutHoursCharge} property.
   * @see #totalSewerOutHoursCharge
   */
  public final void setTotalSewerOutHoursCharge(double v) { setDouble(totalSewerOutHoursCharge, v, null); }

  //endregion Property "totalSewerOutHoursCharge"

  //region Property "totalSewerCharge"

  /**
   * Slot for the {@code totalSewerCharge} property.
   * @see #getTotalSewerCharge
   * @see #setTotalSewerCharge
   */
  public static final Property totalSewerCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalSewerCharge} property.
   * @see #totalSewerCharge
   */
  public final double getTotalSewerCharge() { return getDouble(totalSewerCharge); }

  /**
   * Set the {@code totalSewerCharge} property.
   * @see #totalSewerCharge
   */
  public final void setTotalSewerCharge(double v) { setDouble(totalSewerCharge, v, null); }

  //endregion Property "totalSewerCharge"

  //region Property "totalWaterInHoursUsed"

  /**
   * Slot for the {@code totalWaterInHoursUsed} property.
   * @see #getTotalWaterInHoursUsed
   * @see #setTotalWaterInHoursUsed
   */
  public static final Property totalWaterInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalWaterInHoursUsed} property.
   * @see #totalWaterInHoursUsed
   */
  public final double getTotalWaterInHoursUsed() { return getDouble(totalWaterInHoursUsed); }

  /**
   * Set the {@code totalWaterInHoursUsed} property.
   * @see #totalWaterInHoursUsed
   */
  public final void setTotalWaterInHoursUsed(double v) { setDouble(totalWaterInHoursUsed, v, null); }

  //endregion Property "totalWaterInHoursUsed"

  //region Property "totalWaterOutHoursUsed"

  /**
   * Slot for the {@code totalWaterOutHoursUsed} property.
   * @see #getTotalWaterOutHoursUsed
   * @see #setTotalWaterOutHoursUsed
   */
  public static final Property totalWaterOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalWaterOutHoursUsed} property.
   * @see #totalWaterOutHoursUsed
   */
  public final double getTotalWaterOutHoursUsed() { return getDouble(totalWaterOutHoursUsed); }

  /**
   * Set the {@code totalWaterOutHoursUsed} property.
   * @see #totalWaterOutHoursUsed
   */
  public final void setTotalWaterOutHoursUsed(double v) { setDouble(totalWaterOutHoursUsed, v, null); }

  //endregion Property "totalWaterOutHoursUsed"

  //region Property "totalWaterHoursUsed"

  /**
   * Slot for the {@code totalWaterHoursUsed} property.
   * @see #getTotalWaterHoursUsed
   * @see #setTotalWaterHoursUsed
   */
  public static final Property totalWaterHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalWaterHoursUsed} property.
   * @see #totalWaterHoursUsed
   */
  public final double getTotalWaterHoursUsed() { return getDouble(totalWaterHoursUsed); }

  /**
   * Set the {@code totalWaterHoursUsed} property.
   * @see #totalWaterHoursUsed
   */
  public final void setTotalWaterHoursUsed(double v) { setDouble(totalWaterHoursUsed, v, null); }

  //endregion Property "totalWaterHoursUsed"

  //region Property "totalWaterInHoursCharge"

  /**
   * Slot for the {@code totalWaterInHoursCharge} property.
   * @see #getTotalWaterInHoursCharge
   * @see #setTotalWaterInHoursCharge
   */
  public static final Property totalWaterInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalWaterInHoursCharge} property.
   * @see #totalWaterInHoursCharge
   */
  public final double getTotalWaterInHoursCharge() { return getDouble(totalWaterInHoursCharge); }

  /**
   * Set the {@code totalWaterInHoursCharge} property.
   * @see #totalWaterInHoursCharge
   */
  public final void setTotalWaterInHoursCharge(double v) { setDouble(totalWaterInHoursCharge, v, null); }

  //endregion Property "totalWaterInHoursCharge"

  //region Property "totalWaterOutHoursCharge"

  /**
   * Slot for the {@code totalWaterOutHoursCharge} property.
   * @see #getTotalWaterOutHoursCharge
   * @see #setTotalWaterOutHoursCharge
   */
  public static final Property totalWaterOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalWaterOutHoursCharge} property.
   * @see #totalWaterOutHoursCharge
   */
  public final double getTotalWaterOutHoursCharge() { return getDouble(totalWaterOutHoursCharge); }

  /**
   * Set the {@code totalWaterOutHoursCharge} property.
   * @see #totalWaterOutHoursCharge
   */
  public final void setTotalWaterOutHoursCharge(double v) { setDouble(totalWaterOutHoursCharge, v, null); }

  //endregion Property "totalWaterOutHoursCharge"

  //region Property "totalWaterCharge"

  /**
   * Slot for the {@code totalWaterCharge} property.
   * @see #getTotalWaterCharge
   * @see #setTotalWaterCharge
   */
  public static final Property totalWaterCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalWaterCharge} property.
   * @see #totalWaterCharge
   */
  public final double getTotalWaterCharge() { return getDouble(totalWaterCharge); }

  /**
   * Set the {@code totalWaterCharge} property.
   * @see #totalWaterCharge
   */
  public final void setTotalWaterCharge(double v) { setDouble(totalWaterCharge, v, null); }

  //endregion Property "totalWaterCharge"

  //region Property "totalOtherInHoursUsed"

  /**
   * Slot for the {@code totalOtherInHoursUsed} property.
   * @see #getTotalOtherInHoursUsed
   * @see #setTotalOtherInHoursUsed
   */
  public static final Property totalOtherInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOtherInHoursUsed} property.
   * @see #totalOtherInHoursUsed
   */
  public final double getTotalOtherInHoursUsed() { return getDouble(totalOtherInHoursUsed); }

  /**
   * Set the {@code totalOtherInHoursUsed} property.
   * @see #totalOtherInHoursUsed
   */
  public final void setTotalOtherInHoursUsed(double v) { setDouble(totalOtherInHoursUsed, v, null); }

  //endregion Property "totalOtherInHoursUsed"

  //region Property "totalOtherOutHoursUsed"

  /**
   * Slot for the {@code totalOtherOutHoursUsed} property.
   * @see #getTotalOtherOutHoursUsed
   * @see #setTotalOtherOutHoursUsed
   */
  public static final Property totalOtherOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOtherOutHoursUsed} property.
   * @see #totalOtherOutHoursUsed
   */
  public final double getTotalOtherOutHoursUsed() { return getDouble(totalOtherOutHoursUsed); }

  /**
   * Set the {@code totalOtherOutHoursUsed} property.
   * @see #totalOtherOutHoursUsed
   */
  public final void setTotalOtherOutHoursUsed(double v) { setDouble(totalOtherOutHoursUsed, v, null); }

  //endregion Property "totalOtherOutHoursUsed"

  //region Property "totalOtherHoursUsed"

  /**
   * Slot for the {@code totalOtherHoursUsed} property.
   * @see #getTotalOtherHoursUsed
   * @see #setTotalOtherHoursUsed
   */
  public static final Property totalOtherHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOtherHoursUsed} property.
   * @see #totalOtherHoursUsed
   */
  public final double getTotalOtherHoursUsed() { return getDouble(totalOtherHoursUsed); }

  /**
   * Set the {@code totalOtherHoursUsed} property.
   * @see #totalOtherHoursUsed
   */
  public final void setTotalOtherHoursUsed(double v) { setDouble(totalOtherHoursUsed, v, null); }

  //endregion Property "totalOtherHoursUsed"

  //region Property "totalOtherInHoursCharge"

  /**
   * Slot for the {@code totalOtherInHoursCharge} property.
   * @see #getTotalOtherInHoursCharge
   * @see #setTotalOtherInHoursCharge
   */
  public static final Property totalOtherInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOtherInHoursCharge} property.
   * @see #totalOtherInHoursCharge
   */
  public final double getTotalOtherInHoursCharge() { return getDouble(totalOtherInHoursCharge); }

  /**
   * Set the {@code totalOtherInHoursCharge} property.
   * @see #totalOtherInHoursCharge
   */
  public final void setTotalOtherInHoursCharge(double v) { setDouble(totalOtherInHoursCharge, v, null); }

  //endregion Property "totalOtherInHoursCharge"

  //region Property "totalOtherOutHoursCharge"

  /**
   * Slot for the {@code totalOtherOutHoursCharge} property.
   * @see #getTotalOtherOutHoursCharge
   * @see #setTotalOtherOutHoursCharge
   */
  public static final Property totalOtherOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOtherOutHoursCharge} property.
   * @see #totalOtherOutHoursCharge
   */
  public final double getTotalOtherOutHoursCharge() { return getDouble(totalOtherOutHoursCharge); }

  /**
   * Set the {@code totalOtherOutHoursCharge} property.
   * @see #totalOtherOutHoursCharge
   */
  public final void setTotalOtherOutHoursCharge(double v) { setDouble(totalOtherOutHoursCharge, v, null); }

  //endregion Property "totalOtherOutHoursCharge"

  //region Property "totalOtherCharge"

  /**
   * Slot for the {@code totalOtherCharge} property.
   * @see #getTotalOtherCharge
   * @see #setTotalOtherCharge
   */
  public static final Property totalOtherCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code totalOtherCharge} property.
   * @see #totalOtherCharge
   */
  public final double getTotalOtherCharge() { return getDouble(totalOtherCharge); }

  /**
   * Set the {@code totalOtherCharge} property.
   * @see #totalOtherCharge
   */
  public final void setTotalOtherCharge(double v) { setDouble(totalOtherCharge, v, null); }

  //endregion Property "totalOtherCharge"

  //region Property "tax"

  /**
   * Slot for the {@code tax} property.
   * @see #getTax
   * @see #setTax
   */
  public static final Property tax = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);

  /**
   * Get the {@code tax} property.
   * @see #tax
   */
  public final double getTax() { return getDouble(tax); }

  /**
   * Set the {@code tax} property.
   * @see #tax
   */
  public final void setTax(double v) { setDouble(tax, v, null); }

  //endregion Property "tax"

  //region Property "electricFacets"

  /**
   * Slot for the {@code electricFacets} property.
   * @see #getElectricFacets
   * @see #setElectricFacets
   */
  public static final Property electricFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Get the {@code electricFacets} property.
   * @see #electricFacets
   */
  public final BFacets getElectricFacets() { return (BFacets)get(electricFacets); }

  /**
   * Set the {@code electricFacets} property.
   * @see #electricFacets
   */
  public final void setElectricFacets(BFacets v) { set(electricFacets, v, null); }

  //endregion Property "electricFacets"

  //region Property "gasFacets"

  /**
   * Slot for the {@code gasFacets} property.
   * @see #getGasFacets
   * @see #setGasFacets
   */
  public static final Property gasFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Get the {@code gasFacets} property.
   * @see #gasFacets
   */
  public final BFacets getGasFacets() { return (BFacets)get(gasFacets); }

  /**
   * Set the {@code gasFacets} property.
   * @see #gasFacets
   */
  public final void setGasFacets(BFacets v) { set(gasFacets, v, null); }

  //endregion Property "gasFacets"

  //region Property "outdoorairFacets"

  /**
   * Slot for the {@code outdoorairFacets} property.
   * @see #getOutdoorairFacets
   * @see #setOutdoorairFacets
   */
  public static final Property outdoorairFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Get the {@code outdoorairFacets} property.
   * @see #outdoorairFacets
   */
  public final BFacets getOutdoorairFacets() { return (BFacets)get(outdoorairFacets); }

  /**
   * Set the {@code outdoorairFacets} property.
   * @see #outdoorairFacets
   */
  public final void setOutdoorairFacets(BFacets v) { set(outdoorairFacets, v, null); }

  //endregion Property "outdoorairFacets"

  //region Property "sewerFacets"

  /**
   * Slot for the {@code sewerFacets} property.
   * @see #getSewerFacets
   * @see #setSewerFacets
   */
  public static final Property sewerFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Get the {@code sewerFacets} property.
   * @see #sewerFacets
   */
  public final BFacets getSewerFacets() { return (BFacets)get(sewerFacets); }

  /**
   * Set the {@code sewerFacets} property.
   * @see #sewerFacets
   */
  public final void setSewerFacets(BFacets v) { set(sewerFacets, v, null); }

  //endregion Property "sewerFacets"

  //region Property "waterFacets"

  /**
   * Slot for the {@code waterFacets} property.
   * @see #getWaterFacets
   * @see #setWaterFacets
   */
  public static final Property waterFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Get the {@code waterFacets} property.
   * @see #waterFacets
   */
  public final BFacets getWaterFacets() { return (BFacets)get(waterFacets); }

  /**
   * Set the {@code waterFacets} property.
   * @see #waterFacets
   */
  public final void setWaterFacets(BFacets v) { set(waterFacets, v, null); }

  //endregion Property "waterFacets"

  //region Property "otherFacets"

  /**
   * Slot for the {@code otherFacets} property.
   * @see #getOtherFacets
   * @see #setOtherFacets
   */
  public static final Property otherFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Get the {@code otherFacets} property.
   * @see #otherFacets
   */
  public final BFacets getOtherFacets() { return (BFacets)get(otherFacets); }

  /**
   * Set the {@code otherFacets} property.
   * @see #otherFacets
   */
  public final void setOtherFacets(BFacets v) { set(otherFacets, v, null); }

  //endregion Property "otherFacets"

  //region Action "removeFromParent"

  /**
   * Slot for the {@code removeFromParent} action.
   * @see #removeFromParent()
   */
  public static final Action removeFromParent = newAction(Flags.HIDDEN | Flags.OPERATOR, null);

  /**
   * Invoke the {@code removeFromParent} action.
   * @see #removeFromParent
   */
  public final void removeFromParent() { invoke(removeFromParent, null, null); }

  //endregion Action "removeFromParent"

  //region Type

  @Override
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceInfo.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public static final BIcon icon = BIcon.std("detailsView.png");
  
  /**
   * Make an invoice info component with the given invoice history record, new copy of it is made.
   */
  public static final BInvoiceInfo make(final BInvoiceHistoryRecord record)
  {
    // The record must not be null. The rest of the state is filled in by started.
    final BInvoiceInfo info = new BInvoiceInfo();
    info.setRecord((BInvoiceHistoryRecord)record.newCopy());
    return info;
  }
  
  ////////////////////////////////////////////////////////////////
  // BComponent overrides
  ////////////////////////////////////////////////////////////////  
  
  public final void started()
    throws Exception
  {
    // Display switches and precisions are copied from the service's invoice group at each start.
    // Every property is transient, so all of this state is rebuilt each time the component starts.
    final BTenantBillingService service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
    final BInvoiceGroup invoices = service.getInvoices();
    setShowUsageSeparator(invoices.getShowUsageSeparators());
    setShowChargeSeparator(invoices.getShowChargeSeparators());
    final BInvoiceHistoryRecord record = getRecord();
    // The invoice record gets the same precisions that are applied to each meter record copy
    // below.
    record.setChargePrecision(invoices.getChargePrecision());
    record.setMeterRatePrecision(invoices.getMeterRatePrecision());
    record.setMeterUsagePrecision(invoices.getMeterUsagePrecision());
    record.setPercentagePrecision(invoices.getPercentagePrecision());
    
    final HashMap displayNames = new HashMap();

    // Contract
    final BContract contract = (BContract)getRecord().getContractOrd().resolve(this).get();
    final BContract contractCopy = (BContract)contract.newCopy();
    setContract(contractCopy);
    // Copies lose their place in the station, so display names are taken from the originals and
    // kept in a name map. The map is keyed by this component's property names.
    displayNames.put(BInvoiceInfo.contract.getName(), BFormat.make(contract.getDisplayName(null)));

    // Template
    final BTemplate template = (BTemplate)contract.getTemplate().get(this);
    // A fresh view pointing at the template's px file is used, so the template's own view
    // component is not reparented.
    final BPxView view = new BPxView();
    view.setPxFile(template.getView().getPxFile());
    setInvoiceView(view);
        
    // Tenant
    final BTenant tenant = (BTenant)contract.getParent();
    final BTenant tenantCopy = (BTenant)tenant.newCopy();
    // The copy is stripped of its child slots, so the invoice keeps only the tenant's own
    // properties and not the contracts beneath it. The owner and utility copies are stripped the
    // same way.
    tenantCopy.removeAll();
    setTenant(tenantCopy);
    displayNames.put(BInvoiceInfo.tenant.getName(), BFormat.make(tenant.getDisplayName(null)));

    // Owner
    final BOwner owner = (BOwner)tenant.getParent();
    final BOwner ownerCopy = (BOwner)owner.newCopy();
    ownerCopy.removeAll();
    setOwner(ownerCopy);
    displayNames.put(BInvoiceInfo.owner.getName(), BFormat.make(owner.getDisplayName(null)));

    // add contract, tenant and owner names to the display names
    add("displayNames", BNameMap.make(displayNames));

    final BOrdList meterList = contract.getMeters().getOrdList();
    // All meter ords are resolved in one batch. Index i of the resolver matches index i of the
    // contract's ord list.
    final BatchResolve resolver = new BatchResolve(meterList.toArray());
    resolver.resolve(this);
    
    // Get the meterHistories
    final BHistoryId meterHistoryId = TenantBillingToolkit.getMeterHistoryId(tenant.getId(), contract.getName());
    final BHistoryService history = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    final BIHistory meterHistory = history.getDatabase().getHistory(meterHistoryId);

    // Collects the copies of this invoice's meter history records.
    final Array meterRecords = new Array(BMeterHistoryRecord.class);
    final Cursor cursor = meterHistory.scan();
    final String invoiceNum = record.getInvoiceReference();
    final String currency = record.getCurrency();
    while (cursor.next())
    {
      final BMeterHistoryRecord current = (BMeterHistoryRecord)cursor.get();
      // The history holds records for every invoice of this tenant and contract. The whole history
      // is scanned, and only records tagged with this invoice's reference are kept.
      if (current.getInvoiceReference().equals(invoiceNum)) 
      {
        // Changes below go onto a copy, so the stored history record is never modified.
        final BMeterHistoryRecord copy = (BMeterHistoryRecord)current.newCopy();
        copy.setCurrency(currency);
        // This replaces the copy's usage facets with just the separator flag rather than merging
        // it into them. The charge facets are handled the same way on the next test.
        if (getShowUsageSeparator())
          copy.setMeterUsageFacets(SHOW_SEP);  
        if (getShowChargeSeparator())
          copy.setChargeFacets(SHOW_SEP);
        // Precision settings come from the invoice group, so every meter record is displayed the
        // same way as the invoice record.
        copy.setChargePrecision(invoices.getChargePrecision());
        copy.setMeterRatePrecision(invoices.getMeterRatePrecision());
        copy.setMeterUsagePrecision(invoices.getMeterUsagePrecision());
        copy.setPercentagePrecision(invoices.getPercentagePrecision());
        meterRecords.add(copy);
      }
    }

    // Filter found meter history records - create totals
    final BMeterHistoryRecord[] meterHistoryRecords = (BMeterHistoryRecord[])meterRecords.trim();
    
    final HashMap meterNames = new HashMap();
    double electricInUsed = 0.0;
    double electricOutUsed = 0.0;
    double electricInCharge = 0.0;
    double electricOutCharge = 0.0;
    double gasInUsed = 0.0;
    double gasOutUsed = 0.0;
    double gasInCharge = 0.0;
    double gasOutCharge = 0.0;
    double outsideAirTempInUsed = 0.0;
    double outsideAirTempOutUsed = 0.0;
    double outsideAirTempInCharge = 0.0;
    double outsideAirTempOutCharge = 0.0;
    double sewerInUsed = 0.0;
    double sewerOutUsed = 0.0;
    double sewerInCharge = 0.0;
    double sewerOutCharge = 0.0;
    double waterInUsed = 0.0;
    double waterOutUsed = 0.0;
    double waterInCharge = 0.0;
    double waterOutCharge = 0.0;
    double otherInUsed = 0.0;
    double otherOutUsed = 0.0;
    double otherInCharge = 0.0;
    double otherOutCharge = 0.0;
        
    // Meter copies are gathered in a new group and installed only after every meter is processed.
    BMeterGroup meters = new BMeterGroup();
    for (int i = 0; i < resolver.size(); i++)
    {
      // Meter ords that fail to resolve are skipped without error, and they add no slot or name.
      if (resolver.isResolved(i)) 
      {
        final BMeter meter = (BMeter)resolver.getTarget(i).getComponent();
        final BUtility utility = (BUtility)meter.getParent();
        
        // create new copy of meter for the invoice info
        final BMeter meterCopy = (BMeter)meter.newCopy();
        final BUtility utilityCopy = (BUtility)utility.newCopy();
        utilityCopy.removeAll();
        // The stripped utility copy and its display name travel with the meter copy, so the
        // meter's view can show them without the original utility.
        meterCopy.add("utility", utilityCopy, Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR);
        
        // add the utility name tuple to the meter
        final HashMap utilityNames = new HashMap();
        utilityNames.put("utility", BFormat.make(utility.getDisplayName(null)));
        meterCopy.add("displayNames", BNameMap.make(utilityNames));

        // find/copy/add meter history record usage info
        for (int j = 0; j < meterHistoryRecords.length; j++)
        {
          // if not a match skip ahead
          if (!meterHistoryRecords[j].getMeterOrd().equals(meter.getHandleOrd()))
          {
            continue;
          }
          
          // The matching history record is attached as a transient child named "record" on the
          // meter copy.
          meterCopy.add("record", meterHistoryRecords[j].newCopy(), Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR);

          if (meter.getMeterType() == BMeterType.electric) 
          {
            // Only the first matching record of each meter type sets that type's usage facets, and
            // later records of the same type do not change them. A type with no matching meter
            // keeps BFacets.NULL.
            if (getElectricFacets() == BFacets.NULL) 
            {
              setElectricFacets(meterHistoryRecords[j].getValueFacets());
            }
            electricInUsed += meterHistoryRecords[j].getInHoursUsed();
            electricOutUsed += meterHistoryRecords[j].getOutHoursUsed();
            // Charges are rounded to cents before they are summed, matching calcTotal. For
            // example, 12.346 becomes 12.35.
            electricInCharge += Math.round(meterHistoryRecords[j].getInHoursCharge() * 100.0) / 100.0;
            electricOutCharge += Math.round(meterHistoryRecords[j].getOutHoursCharge() * 100.0) / 100.0;
          }
          else if (meter.getMeterType() == BMeterType.gas) 
          {
            if (getGasFacets() == BFacets.NULL) 
            {
              setGasFacets(meterHistoryRecords[j].getValueFacets());
            }
            gasInUsed += meterHistoryRecords[j].getInHoursUsed();
            gasOutUsed += meterHistoryRecords[j].getOutHoursUsed();
            gasInCharge += Math.round(meterHistoryRecords[j].getInHoursCharge() * 100.0) / 100.0;
            gasOutCharge += Math.round(meterHistoryRecords[j].getOutHoursCharge() * 100.0) / 100.0;
          }
          else if (meter.getMeterType() == BMeterType.outsideAirTemp) 
          {
            if (getOutdoorairFacets() == BFacets.NULL) 
            {
              setOutdoorairFacets(meterHistoryRecords[j].getValueFacets());
            }
            outsideAirTempInUsed += meterHistoryRecords[j].getInHoursUsed();
            outsideAirTempOutUsed += meterHistoryRecords[j].getOutHoursUsed();
            outsideAirTempInCharge += Math.round(meterHistoryRecords[j].getInHoursCharge() * 100.0) / 100.0;
            outsideAirTempOutCharge += Math.round(meterHistoryRecords[j].getOutHoursCharge() * 100.0) / 100.0; 
          }
          else if (meter.getMeterType() == BMeterType.sewer) 
          {
            if (getSewerFacets() == BFacets.NULL) 
            {
              setSewerFacets(meterHistoryRecords[j].getValueFacets());
            }
            sewerInUsed += meterHistoryRecords[j].getInHoursUsed();
            sewerOutUsed += meterHistoryRecords[j].getOutHoursUsed();
            sewerInCharge += Math.round(meterHistoryRecords[j].getInHoursCharge() * 100.0) / 100.0;
            sewerOutCharge += Math.round(meterHistoryRecords[j].getOutHoursCharge() * 100.0) / 100.0; 
          }
          else if (meter.getMeterType() == BMeterType.water) 
          {
            if (getWaterFacets() == BFacets.NULL) 
            {
              setWaterFacets(meterHistoryRecords[j].getValueFacets());
            }
            waterInUsed += meterHistoryRecords[j].getInHoursUsed();
            waterOutUsed += meterHistoryRecords[j].getOutHoursUsed();
            waterInCharge += Math.round(meterHistoryRecords[j].getInHoursCharge() * 100.0) / 100.0;
            waterOutCharge += Math.round(meterHistoryRecords[j].getOutHoursCharge() * 100.0) / 100.0; 
          }
          else if (meter.getMeterType() == BMeterType.other) 
          {
            if (getOtherFacets() == BFacets.NULL) 
            {
              setOtherFacets(meterHistoryRecords[j].getValueFacets());
            }
            otherInUsed += meterHistoryRecords[j].getInHoursUsed();
            otherOutUsed += meterHistoryRecords[j].getOutHoursUsed();
            otherInCharge += Math.round(meterHistoryRecords[j].getInHoursCharge() * 100.0) / 100.0;
            otherOutCharge += Math.round(meterHistoryRecords[j].getOutHoursCharge() * 100.0) / 100.0; 
          }
          
          // A meter contributes at most one history record. Later records carrying the same meter
          // ord are not copied onto the meter and not counted in the per-type totals, but
          // calcTotal and calcTax still sum them.
          break;
        }

        // add the copied meter to the meters found
        final String key = SlotPath.escape(meter.getReference().format(meter)) + '?';
        final Property p = meters.add(key, meterCopy);
        if (TenantBillingToolkit.log.isTraceOn())
        {
          TenantBillingToolkit.log.trace("Added meter for InvoiceInfo: " + p.getName());
        }
        
        // add names for this meter to the tuple
        meterNames.put(p.getName(), BFormat.make(meter.getDisplayName(null)));
      }
    }

    // Totals
    setTotalElectricInHoursUsed(electricInUsed);
    setTotalElectricOutHoursUsed(electricOutUsed);
    // Combined totals are the in-hours plus out-hours sums, for both usage and charge.
    setTotalElectricHoursUsed(electricInUsed + electricOutUsed);
    setTotalElectricInHoursCharge(electricInCharge);
    setTotalElectricOutHoursCharge(electricOutCharge);
    setTotalElectricCharge(electricInCharge + electricOutCharge);
    setTotalGasInHoursUsed(gasInUsed);
    setTotalGasOutHoursUsed(gasOutUsed);
    setTotalGasHoursUsed(gasInUsed + gasOutUsed);
    setTotalGasInHoursCharge(gasInCharge);
    setTotalGasOutHoursCharge(gasOutCharge);
    setTotalGasCharge(gasInCharge + gasOutCharge);
    setTotalOutsideAirTempInHoursUsed(outsideAirTempInUsed);
    setTotalOutsideAirTempOutHoursUsed(outsideAirTempOutUsed);
    setTotalOutsideAirTempHoursUsed(outsideAirTempInUsed + outsideAirTempOutUsed);
    setTotalOutsideAirTempInHoursCharge(outsideAirTempInCharge);
    setTotalOutsideAirTempOutHoursCharge(outsideAirTempOutCharge);
    setTotalOutsideAirTempCharge(outsideAirTempInCharge + outsideAirTempOutCharge);
    setTotalSewerInHoursUsed(sewerInUsed);
    setTotalSewerOutHoursUsed(sewerOutUsed);
    setTotalSewerHoursUsed(sewerInUsed + sewerOutUsed);
    setTotalSewerInHoursCharge(sewerInCharge);
    setTotalSewerOutHoursCharge(sewerOutCharge);
    setTotalSewerCharge(sewerInCharge + sewerOutCharge);
    setTotalWaterInHoursUsed(waterInUsed);
    setTotalWaterOutHoursUsed(waterOutUsed);
    setTotalWaterHoursUsed(waterInUsed + waterOutUsed);
    setTotalWaterInHoursCharge(waterInCharge);
    setTotalWaterOutHoursCharge(waterOutCharge);
    setTotalWaterCharge(waterInCharge + waterOutCharge);
    setTotalOtherInHoursUsed(otherInUsed);
    setTotalOtherOutHoursUsed(otherOutUsed);
    setTotalOtherHoursUsed(otherInUsed + otherOutUsed);
    setTotalOtherInHoursCharge(otherInCharge);
    setTotalOtherOutHoursCharge(otherOutCharge);
    setTotalOtherCharge(otherInCharge + otherOutCharge);
    meters.add("displayNames", BNameMap.make(meterNames));
    setMeters(meters);
    // Total and tax are computed from the full set of matched records, not from the per-type sums
    // above.
    setTotal(calcTotal(record, meterHistoryRecords));
    setTax(calcTax(record, meterHistoryRecords));

    // register to be removed if there are no subscriptions within the timeout
    // period
    startLingerTimer();
  }

  private final double calcTotal(BInvoiceHistoryRecord record, BMeterHistoryRecord[] meterHistoryRecords)
  {
    double totalUse = 0.0;
    for (int i = 0; i < meterHistoryRecords.length; i++)
    {
      // Each charge is rounded to cents on its own, then the record's pair is summed and rounded
      // again, so sub-cent parts never add up across records. For example, charges of 10.004 and
      // 5.004 give 10.00 + 5.00 = 15.00, not 15.01. This sum covers every matched history record,
      // including those whose meter ord did not resolve and so add nothing to the per-type totals.
      totalUse += Math.round((Math.round(meterHistoryRecords[i].getInHoursCharge() * 100.0) / 100.0 + Math.round(meterHistoryRecords[i].getOutHoursCharge() * 100.0) / 100.0) * 100.0) / 100.0;
    }
    // Fees, surcharge and adjustment are added unrounded, and the subtotal is then rounded to
    // cents on the next step. For example, 15.00 plus fees of 2.50 gives 17.50.
    totalUse += record.getManagementFee() + record.getFacilitiesImprovementFee() + record.getSurcharge() + record.getAdjustment(); 
    
    totalUse = Math.round(totalUse * 100.0) / 100.0;

    if (record.getIncludeTax())
    {
      // Tax is taken on the already rounded subtotal and rounded to cents before it is added. For
      // example, 17.50 at 8 percent gives 1.40, so the total is 18.90.
      totalUse += Math.round((totalUse) * (record.getTaxRatePercentage() / 100.0) * 100.0) / 100.0;
    }
    return totalUse;  
  }
  
  private final double calcTax(BInvoiceHistoryRecord record, BMeterHistoryRecord[] meterHistoryRecords)
  {
    double tax = 0.0;
    double totalUse = 0.0;

    if (record.getIncludeTax())
    {
      for (int i = 0; i < meterHistoryRecords.length; i++)
      {
        totalUse += (Math.round(meterHistoryRecords[i].getInHoursCharge() * 100.0) / 100.0 + Math.round(meterHistoryRecords[i].getOutHoursCharge() * 100.0) / 100.0);
      }
      // Unlike calcTotal, the record charges are summed without the second rounding and the tax
      // amount is not rounded to cents. The value can therefore differ from the tax added inside
      // calcTotal by a fraction of a cent. When tax is not included, the result is 0.0.
      tax = (totalUse + record.getManagementFee() + record.getFacilitiesImprovementFee() + record.getSurcharge() + record.getAdjustment()) * (record.getTaxRatePercentage() / 100.0);
    }
      
    return tax;
  }
  
  public final BIcon getIcon()
  {
    return icon;
  }
  
  /**
   * A subscriber keeps the component alive for as long as it stays subscribed.
   */
  public final void subscribed()
  {
    // stop the linger timer when we get a subscription
    stopLingerTimer();
  }
  
  public final void unsubscribed()
  {
    // The timer is only restarted while running, so an unsubscribe during shutdown schedules
    // nothing.
    if (isRunning())
    {
      // start the linger timer when we get an unsubscribe
      startLingerTimer();
    }
  }

  /**
   * Invoice info components may only sit directly under the tenant billing service.
   */
  public final boolean isParentLegal(final BComponent component)
  {
    return component instanceof BTenantBillingService;
  }

  ///////////////////////////////////////////////////////////
  // BIFacets Interface
  ///////////////////////////////////////////////////////////
  public final BFacets getSlotFacets(final Slot slot)
  {
    BFacets facets = super.getSlotFacets(slot);
    
    // All charge slots, including total and tax, take the invoice record's charge facets. The
    // separator flag is added when charge separators are shown.
    if (slot == total || slot == totalElectricInHoursCharge 
                      || slot == totalElectricOutHoursCharge 
                      || slot == totalElectricCharge 
                      || slot == totalGasInHoursCharge
                      || slot == totalGasOutHoursCharge
                      || slot == totalGasCharge
                      || slot == totalOutsideAirTempInHoursCharge
                      || slot == totalOutsideAirTempOutHoursCharge
                      || slot == totalOutsideAirTempCharge
                      || slot == totalSewerInHoursCharge
                      || slot == totalSewerOutHoursCharge
                      || slot == totalSewerCharge
                      || slot == totalWaterInHoursCharge
                      || slot == totalWaterOutHoursCharge
                      || slot == totalWaterCharge
                      || slot == totalOtherInHoursCharge
                      || slot == totalOtherOutHoursCharge
                      || slot == totalOtherCharge
                      || slot == tax)
    {
      BFacets add = null;
      if (getShowChargeSeparator()) 
      {
        add = BFacets.make(SHOW_SEP, getRecord().getChargeFacets());
      }
      else 
      {
        add = getRecord().getChargeFacets();
      }
      // The slot's own facets are merged with the derived ones rather than replaced by them.
      facets = BFacets.make(facets, add);
    } 
    
    else if (slot == totalElectricInHoursUsed || 
             slot == totalElectricOutHoursUsed || 
             slot == totalElectricHoursUsed)
    {
      // Usage slots take the facets of the first meter record of their type. The separator flag is
      // added when usage separators are shown.
      BFacets add = getElectricFacets();
      if (getShowUsageSeparator())
      {
        add = BFacets.make(add, SHOW_SEP);
      }
      facets = BFacets.make(facets, add);
    }
    else if (slot == totalGasInHoursUsed ||
             slot == totalGasOutHoursUsed || 
             slot == totalGasHoursUsed)
    {
      BFacets add = getGasFacets();
      if (getShowUsageSeparator())
      {
        add = BFacets.make(add, SHOW_SEP);
      }
      facets = BFacets.make(facets, add);
    } 
    else if (slot == totalOutsideAirTempInHoursUsed ||
             slot == totalOutsideAirTempOutHoursUsed ||
             slot == totalOutsideAirTempHoursUsed)
    {
      BFacets add = getOutdoorairFacets();
      if (getShowUsageSeparator())
      {
        add = BFacets.make(add, SHOW_SEP);
      }
      facets = BFacets.make(facets, add);
    } 
    else if (slot == totalSewerInHoursUsed ||
        slot == totalSewerOutHoursUsed ||
        slot == totalSewerHoursUsed)
    {
      BFacets add = getSewerFacets();
      if (getShowUsageSeparator())
      {
        add = BFacets.make(add, SHOW_SEP);
      }
      facets = BFacets.make(facets, add);
    }
    else if (slot == totalWaterInHoursUsed ||
             slot == totalWaterOutHoursUsed ||
             slot == totalWaterHoursUsed)
    {
      BFacets add = getWaterFacets();
      if (getShowUsageSeparator())
      {
        add = BFacets.make(add, SHOW_SEP);
      }
      facets = BFacets.make(facets, add);
    }
    else if (slot == totalOtherInHoursUsed ||
             slot == totalOtherOutHoursUsed ||
             slot == totalOtherHoursUsed)
    {
      BFacets add = getOtherFacets();
      if (getShowUsageSeparator())
      {
        add = BFacets.make(add, SHOW_SEP);
      }
      facets = BFacets.make(facets, add);
    }

    return facets;
  }  
  
  public final void doRemoveFromParent()
  {
    // This only acts while running. isParentLegal allows only the billing service as parent, so
    // that is the component removed from.
    if (isRunning())
    {
      getParent().asComponent().remove(this);
    }
  }
  
  private final void startLingerTimer()
  {
    // Any pending ticket is cancelled first, so no more than one removal is ever scheduled.
    stopLingerTimer();
    // When the ticket fires after LINGER_TIMEOUT, it invokes the removeFromParent action.
    lingerTicket =
      Clock.schedule(this,
                     LINGER_TIMEOUT,
                     removeFromParent, null);
  }
  
  private final void stopLingerTimer()
  {
    if (lingerTicket != null) 
    {
      lingerTicket.cancel();
      lingerTicket = null;
    }
  }
  
  /**
   * How long the component stays alive with no subscribers, 25 seconds, before it removes itself.
   */
  private final static BRelTime LINGER_TIMEOUT = BRelTime.makeSeconds(25);
  /**
   * Facet flag that turns on grouping separators, shared by every instance.
   */
  private static BFacets SHOW_SEP = BFacets.make("showSeparators", BBoolean.make(true));
  private Clock.Ticket lingerTicket;
  
}
