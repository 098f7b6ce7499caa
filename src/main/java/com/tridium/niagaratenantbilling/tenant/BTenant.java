/*
 * Defines a tenant record that carries an account number, an automatic billing profile reference
 * and a read-only id, and that acts as an invoice filter. When started without an id, it asks the
 * tenant billing service for a new number and stores it with a prefix. When a child contract is
 * renamed, it posts work to the service's worker thread to rename the matching histories, so the
 * recorded data follows the new name. It can sit under an owner or an invoice info parent. Its
 * invoice filter is a BQL predicate that selects invoices whose parent carries this tenant's name.
 */
package com.tridium.niagaratenantbilling.tenant;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.BUserDetails;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentList;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTenant
      extends BUserDetails
      implements BIInvoiceFilter
{
  public final BOrd getAutoBillingProfile()
  {
    return (BOrd)get(autoBillingProfile);
  }

  public final void setAutoBillingProfile(BOrd value)
  {
    set(autoBillingProfile, value, null);
  }

  /**
   * The facet names the field editor the UI uses for this ord. BOrd.NULL means no profile is set.
   */
  public final static Property autoBillingProfile = newProperty(0, BOrd.NULL, BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:TenantAutoBillingProfileFE")));


  public final long getAccountNumber()
  {
    return getLong(accountNumber);
  }

  public final void setAccountNumber(long value)
  {
    setLong(accountNumber, value, null);
  }

  public final static Property accountNumber = newProperty(0, 0L, null);


  public final String getId()
  {
    return getString(id);
  }

  public final void setId(String value)
  {
    setString(id, value, null);
  }

  /**
   * READONLY stops users from editing the id. DEFAULT_ON_CLONE resets a copy's id to "", so the
   * copy is given a fresh id in doStarted rather than sharing the original's.
   */
  public final static Property id = newProperty(Flags.READONLY | Flags.DEFAULT_ON_CLONE, "", null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenant.class);

  public void doStarted() throws Exception
  {
    // An empty id, such as a new or copied tenant, gets one. For example, if the service returns
    // 42, the id becomes "T42". A tenant that already has an id keeps it on every restart.
    if(getId().length()<=0)
    {
      final BTenantBillingService svc = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
      String newId = ID_PREFIX + svc.getNewTenantId();
      setId(newId);
    }
  }

  /**
   * Only accept this component to be placed under BOwner or BInvoiceInfo.
   */
  public boolean isParentLegal(BComponent c)
  {
  	boolean result = false;
  	// Any other parent, or null, is rejected.
  	if (c instanceof BOwner || c instanceof com.tridium.niagaratenantbilling.invoice.BInvoiceInfo)
  		result = true;
    return result;
  }

  ////////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////////

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/tenant.png");
  private static final String ID_PREFIX = "T";

  protected AgentList doAgents(AgentList agents, Context cx)
  {
     // Each toTop call moves its agent to the front, so after both calls ContractManager comes
     // first and InvoiceHistoryManager second.
     agents.toTop("niagaraTenantBilling:InvoiceHistoryManager");
     agents.toTop("niagaraTenantBilling:ContractManager");
     return agents;
  }

  public void renamed(Property p, String oldName, Context cx)
  {
    // Only renames on a running tenant touch histories. Edits made while the station is loading or
    // the component is stopped are ignored.
    if(isRunning())
    {
      final Type t = p.getType();
      if(t.is(BContract.TYPE))
      {
        final BTenantBillingService svc = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
        final BTenant tenant = this;
        // The history lookups and renames run on the service worker rather than inside this rename
        // callback.
        svc.getWorker().post(new Runnable()
        {
          public void run()
          {
            BHistoryService histSvc = (BHistoryService)Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase hd = histSvc.getDatabase();
            // The contract's main history is keyed by tenant id and the contract's old slot name.
            // If no such history exists, it is skipped.
            BIHistory hist = hd.getHistory(BHistoryId.make(tenant.getId(), oldName));
            if(hist!=null)
            {
              hist.renameHistory(p.getName());
            }
            // The meter history id is derived from the same tenant id and old name. Its renamed
            // target is rebuilt from the new name so both ids follow one naming rule.
            BIHistory meterHist = hd.getHistory(TenantBillingToolkit.getMeterHistoryId(tenant.getId(), oldName));
            if(meterHist!=null)
            {
              meterHist.renameHistory(TenantBillingToolkit.getMeterHistoryId(tenant.getId(), p.getName()).getHistoryName());
            }
          }
        });
      }
    }

  }

  public String getInvoiceFilter()
  {
    final StringBuffer ret = new StringBuffer();
    // The result has the form parent.name = 'X'. For a tenant named Acme it would read parent.name
    // = 'Acme', with the name passed through filterNameForBql before it is quoted.
    ret.append("parent.name = '");
    ret.append(TenantBillingToolkit.filterNameForBql(getName()));
    ret.append('\'');
    return ret.toString();
  }
}
