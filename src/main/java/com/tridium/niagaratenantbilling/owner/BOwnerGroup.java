package com.tridium.niagaratenantbilling.owner;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.invoice.BIInvoiceFilter;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Container for BOwner components.
 */

public final class BOwnerGroup
  extends BTenantBillingComponent
  implements BIInvoiceFilter
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/** Get the {@code Type} for this object. */
  public final Type getType() { return TYPE; }

/** Get the {@code Type} statically associated with this object class. */
  public static final Type TYPE = Sys.loadType(BOwnerGroup.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Only TenantBillingService as a parent.
   */

  public final boolean isParentLegal(BComponent parent)
  {
    return (parent instanceof BTenantBillingService);
  }

  /**
   * OwnerGroup's ICON.
   */

  public final BIcon getIcon()
  {
    return icon;
  }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/ownerGroup.png");

  /**
   * OwnerGroup's agent list
   */

  protected final AgentList doAgents(AgentList agentList, Context context)
  {
    // Each toTop moves an agent to the front, so OwnerManager ends up first and
    // InvoiceHistoryManager second.
    agentList.toTop("niagaraTenantBilling:InvoiceHistoryManager");
    agentList.toTop("niagaraTenantBilling:OwnerManager");
    return agentList;
  }

  //////////////////////////////////////////////////////////////////
  // BIInvoiceFilter
  //////////////////////////////////////////////////////////////////

  public final String getInvoiceFilter()
  {
    // This always returns an empty string, the same value BOwner.getInvoiceFilter treats as no
    // filter and leaves out of its joined result.
    return "";
  }
}
