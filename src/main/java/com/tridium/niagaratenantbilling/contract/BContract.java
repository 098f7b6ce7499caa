package com.tridium.niagaratenantbilling.contract;

import com.tridium.niagaratenantbilling.BTenantBillingStatusEnabledComponent;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;
import com.tridium.niagaratenantbilling.invoice.InvoiceHistoryData;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BMeterList;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * The BContract class contains the data necessary to create an invoice.
 */
@SuppressWarnings("squid:S1192") //string literals should not be duplicated
public final class BContract
  extends BTenantBillingStatusEnabledComponent
  implements BIInvoiceFilter
{
  /**
   * Shared by the fee properties: values may not go below 0, show four decimal places and are
   * edited with the status numeric field editor.
   */
  private static final BFacets DEFAULT_FACETS = BFacets.make("min", BDouble.make(0.0),
                                                             "precision", BInteger.make(4),
                                                             "fieldEditor", BString.make("niagaraTenantBilling:StatusNumericFE"));
  /**
   * Adds percent units and a 0 to unbounded range to the default facets, for the tax rate only.
   */
  private static final BFacets TAX_RATE_FACETS = BFacets.make(DEFAULT_FACETS,
                                                              BFacets.makeNumeric(BUnit.getUnit("percent"),
                                                                                  BDouble.make(0.0), BDouble.POSITIVE_INFINITY));

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
// @formatter:off
  // Properties
  
  /**
   * Slot for the {@code lastOkTime} property.
   * @see #getLastOkTime
   * @see #setLastOkTime
   */
  public static final Property lastOkTime = newProperty(2051, BAbsTime.NULL, null);
  
  /**
   * Get the {@code lastOkTime} property.
   * @see #lastOkTime
   */
  public BAbsTime getLastOkTime() { return (BAbsTime)get(lastOkTime); }
  
  /**
   * Set the {@code lastOkTime} property.
   * @see #lastOkTime
   */
  public void setLastOkTime(BAbsTime v) { set(lastOkTime, v, null); }
  
  //-------------------------------------------------------------------------
  
  /**
   * Slot for the {@code lastFailureTime} property.
   * @see #getLastFailureTime
   * @see #setLastFailureTime
   */
  public static final Property lastFailureTime = newProperty(2051, BAbsTime.NULL, null);
  
  /**
   * Get the {@code lastFailureTime} property.
   * @see #lastFailureTime
   */
  public BAbsTime getLastFailureTime() { return (BAbsTime)get(lastFailureTime); }
  
  /**
   * Set the {@code lastFailureTime} property.
   * @see #lastFailureTime
   */
  public void setLastFailureTime(BAbsTime v) { set(lastFailureTime, v, null); }
  
  //-------------------------------------------------------------------------
  
  /**
   * Slot for the {@code lastFailureCause} property.
   * @see #getLastFailureCause
   * @see #setLastFailureCause
   */
  public static final Property lastFailureCause = newProperty(2051, "", null);
  
  /**
   * Get the {@code lastFailureCause} property.
   * @see #lastFailureCause
   */
  public String getLastFailureCause() { return getString(lastFailureCause); }
  
  /**
   * Set the {@code lastFailureCause} property.
   * @see #lastFailureCause
   */
  public void setLastFailureCause(String v) { setString(lastFailureCause, v, null); }
  
  //-------------------------------------------------------------------------
  
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(0, "", null);
  
  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }
  
  //-------------------------------------------------------------------------
  
  /**
   * Slot for the {@code currency} property.
   * @see #getCurrency
   * @see #setCurrency
   */
  public static final Property currency = newProperty(0, "$", null);

  /**
   * Get the {@code currency} property.
   * @see #currency
   */
  public String getCurrency() { return getString(currency); }

  /**
   * Set the {@code currency} property.
   * @see #currency
   */
  public void setCurrency(String v) { setString(currency, v, null); }

  //-------------------------------------------------------------------------

  /**
   * Slot for the {@code includeTax} property.
   * @see #getIncludeTax
   * @see #setIncludeTax
   */
  public static final Property includeTax = newProperty(0, true, BFacets.makeBoolean("yes", "no"));

  /**
   * Get the {@code includeTax} property.
   * @see #includeTax
   */
  public boolean getIncludeTax() { return getBoolean(includeTax); }

  /**
   * Set the {@code includeTax} property.
   * @see #includeTax
   */
  public void setIncludeTax(boolean v) { setBoolean(includeTax, v, null); }

  //-------------------------------------------------------------------------

  /**
   * Slot for the {@code taxRatePercentage} property.
   * @see #getTaxRatePercentage
   * @see #setTaxRatePercentage
   */
  public static final Property taxRatePercentage = newProperty(0, new BStatusNumeric(), TAX_RATE_FACETS);

  /**
   * Get the {@code taxRatePercentage} property.
   * @see #taxRatePercentage
   */
  public BStatusNumeric getTaxRatePercentage() { return (BStatusNumeric)get(taxRatePercentage); }

  /**
   * Set the {@code taxRatePercentage} property.
   * @see #taxRatePercentage
   */
  public void setTaxRatePercentage(BStatusNumeric v) { set(taxRatePercentage, v, null); }

  //-------------------------------------------------------------------------

  /**
   * Slot for the {@code managementFee} property.
   * @see #getManagementFee
   * @see #setManagementFee
   */
  public static final Property managementFee = newProperty(0, new BStatusNumeric(), DEFAULT_FACETS);

  /**
   * Get the {@code managementFee} property.
   * @see #managementFee
   */
  public BStatusNumeric getManagementFee() { return (BStatusNumeric)get(managementFee); }

  /**
   * Set the {@code managementFee} property.
   * @see #managementFee
   */
  public void setManagementFee(BStatusNumeric v) { set(managementFee, v, null); }

  //-------------------------------------------------------------------------

  /**
   * Slot for the {@code facilitiesImprovementFee} property.
   * @see #getFacilitiesImprovementFee
   * @see #setFacilitiesImprovementFee
   */
  public static final Property facilitiesImprovementFee = newProperty(0, new BStatusNumeric(), DEFAULT_FACETS);

  /**
   * Get the {@code facilitiesImprovementFee} property.
   * @see #facilitiesImprovementFee
   */
  public BStatusNumeric getFacilitiesImprovementFee() { return (BStatusNumeric)get(facilitiesImprovementFee); }

  /**
   * Set the {@code facilitiesImprovementFee} property.
   * @see #facilitiesImprovementFee
   */
  public void setFacilitiesImprovementFee(BStatusNumeric v) { set(facilitiesImprovementFee, v, null); }

  //-------------------------------------------------------------------------

  /**
   * Slot for the {@code surcharge} property.
   * @see #getSurcharge
   * @see #setSurcharge
   */
  public static final Property surcharge = newProperty(0, new BStatusNumeric(), DEFAULT_FACETS);

  /**
   * Get the {@code surcharge} property.
   * @see #surcharge
   */
  public BStatusNumeric getSurcharge() { return (BStatusNumeric)get(surcharge); }

  /**
   * Set the {@code surcharge} property.
   * @see #surcharge
   */
  public void setSurcharge(BStatusNumeric v) { set(surcharge, v, null); }

  //-------------------------------------------------------------------------

  /**
   * Slot for the {@code template} property.
   * @see #getTemplate
   * @see #setTemplate
   */
  public static final Property template = newProperty(0, BOrd.NULL,
      BFacets.make(
        "fieldEditor", BString.make("niagaraTenantBilling:DualComponentOrdFE"),
        "parentType", BString.make("niagaraTenantBilling:TemplateGroup"),
        "childType", BString.make("niagaraTenantBilling:Template")));

  /**
   * Get the {@code template} property.
   * @see #template
   */
  public BOrd getTemplate() { return (BOrd)get(template); }

  /**
   * Set the {@code template} property.
   * @see #template
   */
  public void setTemplate(BOrd v) { set(template, v, null); }

  //-------------------------------------------------------------------------
  
  /**
   * Slot for the {@code meters} property.
   * @see #getMeters
   * @see #setMeters
   */
  public static final Property meters = newProperty(0, BMeterList.DEFAULT, null);
  
  /**
   * Get the {@code meters} property.
   * @see #meters
   */
  public BMeterList getMeters() { return (BMeterList)get(meters); }
  
  /**
   * Set the {@code meters} property.
   * @see #meters
   */
  public void setMeters(BMeterList v) { set(meters, v, null); }
  
  //-------------------------------------------------------------------------
  
  // Topics
  
  /**
   * Slot for the {@code invoiceGenerated} topic.
   * @see #fireInvoiceGenerated
   */
  public static final Topic invoiceGenerated = newTopic(0, null);
  
  /**
   * Fire an event for the {@code invoiceGenerated} topic.
   * @see #invoiceGenerated
   */
  public void fireInvoiceGenerated(BString event) { fire(invoiceGenerated, event, null); }
  
  //-------------------------------------------------------------------------

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BContract.class);
  
  /**
   * Is the specified Type valid as a parent of BContract?
   */
  @Override
  public boolean isParentLegal(BComponent component)
  {
    // Only a tenant or an invoice info may hold a contract. getInvoiceFilter depends on this,
    // because it casts any parent that is not an invoice info to BTenant.
    boolean legal = false;
    if(component instanceof BTenant || component instanceof BInvoiceInfo)
    {
      legal = true;
    }
    return legal;
  }
  
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
// @formatter:on
  /**
   * The icon for this class
   */
  public static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/contract.png");

  /**
   * Get the icon associated with this class
   *
   * @return the icon for this class
   */
  @Override
  public BIcon getIcon()
  {
    return icon;
  }

  ////////////////////////////////////////////////////////////////
  // Agent Methods
  ////////////////////////////////////////////////////////////////

  /**
   * Add to Agent List: <ul>
   * <li> InvoiceHistoryManager
   * <li> PropertySheet
   * </ul>
   */
  @Override
  protected AgentList doAgents(AgentList list, Context cx)
  {
    // Each toTop call moves its agent to the front. PropertySheet is moved last, so it ends up
    // first, with InvoiceHistoryManager second.
    list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
    list.toTop("workbench:PropertySheet");
    return list;
  }

  /**
   * Copies this contract's settings into the invoice record and adds the
   * invoice data of each of its meters.
   */
  public void addInvoiceData(InvoiceHistoryData data, Lexicon lex)
    throws Exception
  {
    BInvoiceHistoryRecord rec = data.getInvoiceRecord();

    // Copy Contract into the rec (record) component of the invoice
    rec.setContractOrd(getHandleOrd());
    // Only plain values are copied here; the status of each BStatusNumeric setting is not carried
    // into the record.
    rec.setCurrency(getCurrency());
    rec.setIncludeTax(getIncludeTax());
    rec.setTaxRatePercentage(getTaxRatePercentage().getValue());
    rec.setManagementFee(getManagementFee().getValue());
    rec.setFacilitiesImprovementFee(getFacilitiesImprovementFee().getValue());
    rec.setSurcharge(getSurcharge().getValue());

    // Needed for calcInvoiceData() for meters and calculations
    BAbsTime start = rec.getStartDate();
    // The dates are read from the record, so the caller must set the billing period before calling
    // this method.
    BAbsTime end = rec.getEndDate();


    // Copy Meters into the rec component of the invoice
    BOrd[] ords = getMeters().getOrdList().toArray();
    // doubles[i] is the value paired with ords[i]. The loop expects doubles to have at least as
    // many entries as ords.
    BDouble[] doubles = getMeters().getDoubles();

    // A contract with no meters fails the whole invoice. The message names the contract's path.
    if(ords.length == 0)
    {
      throw new Exception(lex.getText("invoicejob.noMetersFound") + ": " + toPathString());
    }
    // Cycle through BMeter components of this BContract
    for(int i = 0; i < ords.length; i++)
    {
      // Null ords are skipped, but they still use up their index, so the later meters stay paired
      // with their own doubles.
      if(!ords[i].isNull())
      {
        BMeter meter = null;
        try
        {
          // The ord is resolved relative to this contract. A target that is not a BMeter raises
          // ClassCastException, which is not caught here.
          meter = (BMeter)ords[i].resolve(this).get();
        }
        catch(UnresolvedException ex)
        {
          // An unresolved meter aborts the whole invoice. It is rethrown as a plain Exception that
          // names the ord.
          throw new Exception(lex.getText("invoicejob.unresolvedMeter") + ": " + ords[i]);
        }

      // A disabled meter aborts the invoice rather than being skipped. Meters handled before it
      // have already added their data to data.
      if(meter.getStatus().isDisabled())
      {
        throw new Exception(lex.getText("invoicejob.meterDisabled") + ": " + meter.toPathString());
      }

      // The meter computes its share for the record's start and end dates, using its paired
      // double.
      meter.calcInvoiceData(data, start, end, doubles[i].getDouble(), lex);
      }
    }
  }

  /**
   * Filter used to obtain InvoiceInfo from Invoice History Record
   */
  @SuppressWarnings("squid:S2637") //"@NotNull" values should not be set to null
  @Override
  public String getInvoiceFilter()
  {
    // When this contract sits under an invoice info, the filter comes from the contract that the
    // record's contractOrd resolves to. Both then yield the same filter.
    if (getParent() instanceof BInvoiceInfo)
      return ((BContract)((BInvoiceInfo)getParent()).getRecord().getContractOrd().get(this)).getInvoiceFilter();
    StringBuffer buf = new StringBuffer();
    // Builds a BQL filter that matches this contract's name under its tenant's name, with both
    // names passed through filterNameForBql. For example, contract C1 under tenant T1, with names
    // that need no escaping, gives (name = 'C1' and parent.name = 'T1').
    buf.append("(name = '").append(TenantBillingToolkit.filterNameForBql(getName())).append("' ");
    // The parent is assumed to be a BTenant, as isParentLegal requires. A contract with no parent
    // fails here.
    buf.append("and parent.name = '").append(TenantBillingToolkit.filterNameForBql(((BTenant)getParent()).getName())).append("')");
    return buf.toString();
  }
}
