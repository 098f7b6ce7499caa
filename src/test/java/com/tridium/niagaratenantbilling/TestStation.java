/*
 * Boots a station and builds the billing tree the tests need, as a user would add it: owners and
 * utilities under the service's groups, tenants under owners, contracts that reference meters by
 * handle ORD with one percentage each, meters tied to a history id, and numeric histories filled
 * with readings. Each builder adds its new component to the parent and returns it, so callers can
 * keep building below it; find searches a component tree depth first.
 */
package com.tridium.niagaratenantbilling;

import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BMeterList;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.util.BTypeSpec;

/** A booted station and the billing input tests build in it, as a user would. */
public final class TestStation
{
  public static BTenantBillingService boot(File home)
  {
    // service() looks up the service of the booted station, so it must come after Nre.boot.
    Nre.boot(home);
    return service();
  }

  public static BTenantBillingService service() { return (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE); }

  public static BOwner owner(String name)
  {
    BOwner owner = new BOwner();
    service().getOwners().add(name, owner);
    return owner;
  }

  public static BTenant tenant(BOwner owner, String name)
  {
    BTenant tenant = new BTenant();
    owner.add(name, tenant);
    return tenant;
  }

  /** A contract of the tenant, billing each meter at its percentage. */
  public static BContract contract(BTenant tenant, String name, BMeter[] meters, double[] percentages)
  {
    BContract contract = new BContract();
    // The two arrays run in parallel: percentages needs at least as many entries as meters, and
    // index i of each describes the same meter.
    BOrd[] ords = new BOrd[meters.length];
    BDouble[] percs = new BDouble[meters.length];
    for (int i = 0; i < meters.length; i++)
    {
      ords[i] = meters[i].getHandleOrd();
      percs[i] = BDouble.make(percentages[i]);
    }
    // The meter list is set before the contract joins the tenant, so the contract arrives with its
    // meters.
    contract.setMeters(BMeterList.make(ords, percs));
    tenant.add(name, contract);
    return contract;
  }

  public static BUtility utility(String name)
  {
    BUtility utility = new BUtility();
    service().getUtilities().add(name, utility);
    return utility;
  }

  /** A meter of the utility whose numeric history is historyId. */
  public static <M extends BMeter> M meter(BUtility utility, String name, M meter, String historyId)
  {
    // The history id is set before the meter is added; the meter comes back as its own subtype, so
    // callers keep its specific type.
    meter.setHistoryId(BHistoryId.make(historyId));
    utility.add(name, meter);
    return meter;
  }

  public static BHistoryDatabase db()
  {
    return ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();
  }

  /** A numeric history of cumulative readings, one every interval from start. */
  public static BIHistory readings(String id, BAbsTime start, BRelTime interval, double... values)
  {
    BHistoryConfig config = new BHistoryConfig(BHistoryId.make(id), BTypeSpec.make(BNumericTrendRecord.TYPE));
    // The interval goes in as its length in milliseconds, decoded by the collection interval type,
    // so the history's interval matches the spacing of the records appended below.
    config.setInterval((BCollectionInterval)BCollectionInterval.DEFAULT.decodeFromString(String.valueOf(interval.getMillis())));
    db().createHistory(config);
    BIHistory history = db().getHistory(BHistoryId.make(id));
    BAbsTime t = start;
    // Records go in at start, start plus interval, and so on; with an hour interval and values 1
    // and 2, they land at start and one hour later.
    for (double v : values)
    {
      BNumericTrendRecord r = new BNumericTrendRecord();
      r.setTimestamp(t);
      r.setValue(v);
      history.append(r);
      t = t.add(interval);
    }
    return history;
  }

  /** The first component of a class in a tree of widgets or components, the root first. */
  public static <T> T find(BComponent c, Class<T> cls)
  {
    // Checks the node before its children, so a match at the root wins; otherwise the children are
    // searched in order, and null means no match.
    if (cls.isInstance(c)) return cls.cast(c);
    for (BComponent kid : c.getChildComponents())
    {
      T t = find(kid, cls);
      if (t != null) return t;
    }
    return null;
  }

  private TestStation() {}
}
