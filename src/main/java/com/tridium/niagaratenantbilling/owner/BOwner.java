package com.tridium.niagaratenantbilling.owner;

import com.tridium.niagaratenantbilling.BUserDetails;
import com.tridium.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOwner is the representation of an owner of meters used by the Tenant Billing Module.
 * <p>
 * BOwner extends BUserDetails so all slots are inherited, see: BUserDetails.
 */

public final class BOwner
        extends BUserDetails
        implements BIInvoiceFilter
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "autoBillingProfile"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code autoBillingProfile} property.
   * @see com.tridium.niagaratenantbilling.owner.BOwner#getAutoBillingProfile
   * @see com.tridium.niagaratenantbilling.owner.BOwner#setAutoBillingProfile
   */
  public static final Property autoBillingProfile = newProperty(0, BOrd.make("service:niagaraTenantBilling:TenantBillingService|slot:autoBilling/defaultAutoBillingProfile"), BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:DualComponentOrdFE"), "parentType", BString.make("niagaraTenantBilling:AutoBillingGroup"), "childType", BString.make("niagaraTenantBilling:AutoBillingProfile")));

  /**
   * Get the {@code autoBillingProfile} property.
   * @see com.tridium.niagaratenantbilling.owner.BOwner#autoBillingProfile
   */
  public final BOrd getAutoBillingProfile() { return (BOrd)get(autoBillingProfile); }

  /**
   * Set the {@code autoBillingProfile} property.
   * @see com.tridium.niagaratenantbilling.owner.BOwner#autoBillingProfile
   */
  public final void setAutoBillingProfile(BOrd v) { set(autoBillingProfile, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /** Get the {@code Type} for this object. */
  public final Type getType() { return TYPE; }

  /** Get the {@code Type} statically associated with this object class. */
  public static final Type TYPE = Sys.loadType(BOwner.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public final boolean isParentLegal(BComponent parent)
  {
    // Owners may be placed only under a BOwnerGroup or a BInvoiceInfo.
    boolean rv = false;
    if ((parent instanceof BOwnerGroup) || (parent instanceof BInvoiceInfo))
      rv = true;
    return rv;
  }

  public final BIcon getIcon()
  {
    return icon;
  }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/owner.png");

  // --------------------------------------------------------------------------------
  // Agents
  // --------------------------------------------------------------------------------

  protected final AgentList doAgents(AgentList list, Context c)
  {
    // Each toTop moves an agent to the front, so the last call wins. The final order is
    // TenantManager, InvoiceHistoryManager, then SharedMeterReport.
    list.toTop("niagaraTenantBilling:SharedMeterReport");
    list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
    list.toTop("niagaraTenantBilling:TenantManager");
    return list;
  }

  //////////////////////////////////////////////////////////////////
  // BIInvoiceFilter
  //////////////////////////////////////////////////////////////////

  public final String getInvoiceFilter()
  {
    // Joins the non-empty filters of BIInvoiceFilter children with " or ", and returns an empty
    // string when none contribute. For example, children giving "a", "" and "b" produce "a or b".
    String filter = "";
    String newFilter = "";
    BIInvoiceFilter[] children = getChildren(BIInvoiceFilter.class);
    for (int i = 0; i < children.length; i++)
    {
      newFilter = children[i].getInvoiceFilter();
      // Empty child filters are skipped so the result never has a leading, trailing or doubled "
      // or ".
      if (newFilter.length() > 0)
      {
        if (filter.length() != 0)
          filter = filter + " or " + newFilter;
        else
          filter = newFilter;
      }
    }
    return filter;
  }
}
