/*
 * Builds two owners and four tenants with two contracts each, ties them to auto billing profiles
 * directly or through their owner, and checks which contracts each profile finds, what running a
 * profile submits, and that its trigger schedule runs it on the service worker. It also checks the
 * tenant and utility counts behind the licence and the BQL contract filters of owners, tenants,
 * contracts and the invoice group. Helpers turn one-column handle ORD queries back into components
 * and wait for background work by polling.
 */
package com.tridium.niagaratenantbilling.autobilling;

import static com.tridium.niagaratenantbilling.TestStation.owner;
import static com.tridium.niagaratenantbilling.TestStation.tenant;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.schedule.BDateSchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Auto billing profiles: the contracts they find, the jobs they submit, their trigger schedule; the licence counts. */
class BAutoBillingProfileTest
{
  @TempDir File home;
  BTenantBillingService service;
  BAutoBillingProfile p1, p2, p3;
  BTenant a, b, c, e;

  /** O1 is on p1 (A through it, B on p2); O2 is on none (C on p1, E on none). Each tenant has two contracts. */
  @BeforeEach
  void boot()
  {
    service = TestStation.boot(home);
    // p1 is the service's default profile; p2 and p3 are added beside it, and p3 is given to no
    // one, so its report finds nothing.
    p1 = service.getAutoBilling().getDefaultAutoBillingProfile();
    p2 = profile("monthly");
    p3 = profile("unused");
    BOwner o1 = owner("O1");
    o1.setAutoBillingProfile(p1.getHandleOrd());
    BOwner o2 = owner("O2");
    // O2 gets the null ORD, so its tenants have a profile only when one is set on them, as C's is.
    o2.setAutoBillingProfile(BOrd.NULL);
    a = tenant(o1, "A");
    b = tenant(o1, "B");
    b.setAutoBillingProfile(p2.getHandleOrd());
    c = tenant(o2, "C");
    c.setAutoBillingProfile(p1.getHandleOrd());
    e = tenant(o2, "E");
    for (BTenant t : new BTenant[] { a, b, c, e })
    {
      // Each tenant gets two contracts with no meters, named after it with 1 and 2, eight
      // contracts in all.
      TestStation.contract(t, t.getName() + "1", new BMeter[0], new double[0]);
      TestStation.contract(t, t.getName() + "2", new BMeter[0], new double[0]);
    }
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void profileReportListsContractsOfTenantsOnItDirectlyOrThroughTheirOwner()
  {
    // A report is a heading line plus one "Found contract" line per contract. For p1 that means
    // A's two contracts, through O1, and C's two, set directly: five lines. B, which is moved to
    // p2, and E, which has no profile, are left out.
    String report = p1.generateProfileReport().getString();
    assertTrue(report.startsWith("Finding target contracts...\n"), report);
    for (String path : new String[] { "O1/A/A1", "O1/A/A2", "O2/C/C1", "O2/C/C2" })
      assertTrue(report.contains("Found contract -> /Services/TenantBillingService/owners/" + path + "\n"), report);
    assertEquals(5, report.split("\n").length, report);

    report = p2.generateProfileReport().getString();
    // p2 finds only B's two contracts: the heading plus two lines.
    assertTrue(report.contains("owners/O1/B/B1\n") && report.contains("owners/O1/B/B2\n"), report);
    assertEquals(3, report.split("\n").length, report);

    assertEquals("Finding target contracts...\nNo contracts found\n", p3.generateProfileReport().getString());
  }

  @Test
  void runProfileSubmitsACopyOfItsJobWithAStepPerContractAndMovesItsDates() throws Exception
  {
    BAbsTime oldEnd = p2.getJob().getEndDate();
    BAbsTime before = BAbsTime.now();
    // runProfile submits a copy of the profile's job and returns its ORD. The profile's own dates
    // move on: the old end becomes the new start, and the new end is no earlier than the run.
    BOrd ord = p2.runProfile();

    BInvoiceGeneratorJob job = (BInvoiceGeneratorJob)ord.get();
    assertEquals(oldEnd, p2.getJob().getStartDate());
    assertFalse(p2.getJob().getEndDate().isBefore(before));
    assertEquals(p2.getJob().getStartDate(), job.getStartDate());
    assertEquals(p2.getJob().getEndDate(), job.getEndDate());
    // Steps go only on the copy: the profile's job keeps none, and the copy has one per contract
    // in order, B1 then B2.
    assertEquals(0, p2.getJob().getChildren(BInvoiceGeneratorJobStep.class).length);
    assertEquals(List.of(b.get("B1"), b.get("B2")), contracts(job));

    waitFor(() -> job.getJobState().isComplete());
    // The copy then fails because the service is not licensed, and its log says so.
    assertEquals(BJobState.failed, job.getJobState());
    assertTrue(job.readLog().getString().contains("Tenant billing is not licensed"), job.readLog().getString());
  }

  @Test
  void triggerScheduleRunsTheProfileOnTheServiceWorker() throws Exception
  {
    BComponent jobs = (BComponent)Sys.getService(BJobService.TYPE);
    CountDownLatch hold = new CountDownLatch(1);
    // A task waiting on the latch holds the service worker, so any run the schedule posts queues
    // behind it until countDown.
    service.getWorker().post(() -> { try { hold.await(); } catch (InterruptedException x) { } });

    BTriggerSchedule schedule = p1.getSchedule();
    // A default date schedule named everyDay and a one-minute time window starting a second from
    // now put the next trigger at that moment, to within a millisecond.
    BCalendarSchedule dates = new BCalendarSchedule();
    dates.add("everyDay", new BDateSchedule());
    schedule.setDates(dates);
    BAbsTime at = BAbsTime.now().add(BRelTime.makeSeconds(1));
    schedule.getTimes().add(new BTimeSchedule(BTime.make(at), BTime.make(at).add(BRelTime.makeMinutes(1))));
    assertEquals(at.getMillis(), schedule.getNextTrigger().getMillis(), 1);

    // fired (the next trigger is a day on), but the run waits for the worker
    waitFor(() -> schedule.getNextTrigger().isAfter(at));
    // Once the schedule fires, its next trigger moves more than 22 hours on, to the next day's
    // window.
    assertTrue(schedule.getNextTrigger().isAfter(at.add(BRelTime.makeHours(22))));
    // After a short pause there is still no job, which shows the run is waiting on the held
    // worker.
    Thread.sleep(100);
    assertEquals(0, jobs.getChildren(BInvoiceGeneratorJob.class).length);

    hold.countDown();
    // Releasing the worker lets the run submit exactly one job, with steps for A1, A2, C1 and C2,
    // and moves the profile's end date to the trigger time or later.
    waitFor(() -> jobs.getChildren(BInvoiceGeneratorJob.class).length == 1);
    BInvoiceGeneratorJob job = jobs.getChildren(BInvoiceGeneratorJob.class)[0];
    assertEquals(List.of(a.get("A1"), a.get("A2"), c.get("C1"), c.get("C2")), contracts(job));
    assertFalse(p1.getJob().getEndDate().isBefore(at));
  }

  @Test
  void countsTenantsAndUtilitiesThroughBql()
  {
    // The four tenants from the setup are counted; the utility count stays at 0 until utilities
    // are added.
    assertEquals(4, service.getCurrentTenantCount());
    assertEquals(0, service.getCurrentUtilityCount());
    BUtility water = TestStation.utility("Water");
    TestStation.utility("Power");
    TestStation.meter(water, "m1", new BFlatRateMeter(), "/st/m1");
    // Both new utilities count, with or without a meter, and tenant F under the new owner O3 makes
    // five; the service is still not licensed.
    tenant(owner("O3"), "F");
    assertEquals(5, service.getCurrentTenantCount());
    assertEquals(2, service.getCurrentUtilityCount());
    assertFalse(service.isLicensed());
  }

  /** The filters the invoice history manager adds to its contract query, and the contract query of the invoice wizard. */
  @Test
  void invoiceFiltersAndEnabledContractQueriesFindTheirContracts()
  {
    // An owner's filter finds the contracts of all its tenants, a tenant's filter its own two, a
    // contract's filter only itself, and the invoice group's filter all eight.
    assertEquals(List.of("A1", "A2", "B1", "B2"), filtered(a.getParent()));
    assertEquals(List.of("C1", "C2"), filtered(c));
    assertEquals(List.of("E2"), filtered((BComponent)e.get("E2")));
    assertEquals(8, filtered(service.getInvoices()).size());

    ((BContract)a.get("A1")).setEnabled(false);
    // With A1 disabled, the query from O1 with "stop where !status.isDisabled" returns O1's other
    // three contracts, in order.
    BITable t = (BITable)BOrd.make(((BComponent)a.getParent()).getHandleOrd(), "bql:select handleOrd from niagaraTenantBilling:Contract stop where !status.isDisabled").get();
    assertEquals(List.of(a.get("A2"), b.get("B1"), b.get("B2")), rows(t));
  }

  private List<String> filtered(Object filterOwner)
  {
    String filter = ((BIInvoiceFilter)filterOwner).getInvoiceFilter();
    List<String> names = new ArrayList<>();
    // The filter is appended as a where clause, or left off when empty, and the query runs from
    // the owners group.
    String q = "bql:select handleOrd from niagaraTenantBilling:Contract" + (filter.isEmpty() ? "" : " where " + filter);
    for (Object row : rows((BITable)BOrd.make(service.getOwners().getHandleOrd(), q).get())) names.add(((BComponent)row).getName());
    return names;
  }

  /** The components whose ords a one-column query gives, as the module's field editors read them. */
  private static List<Object> rows(BITable table)
  {
    // The first column of each row holds a handle ORD as text, which is resolved back to its
    // component, in row order.
    Column col = table.getColumns().get(0);
    TableCursor<?> cursor = (TableCursor<?>)table.cursor();
    List<Object> found = new ArrayList<>();
    while (cursor.next()) found.add(BOrd.make(cursor.get(col).toString()).get());
    return found;
  }

  private static List<Object> contracts(BInvoiceGeneratorJob job)
  {
    List<Object> found = new ArrayList<>();
    // Each step's contract ORD is resolved to its component, in step order.
    for (BInvoiceGeneratorJobStep step : job.getChildren(BInvoiceGeneratorJobStep.class)) found.add(step.getContract().get());
    return found;
  }

  private BAutoBillingProfile profile(String name)
  {
    BAutoBillingProfile p = new BAutoBillingProfile();
    service.getAutoBilling().add(name, p);
    return p;
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException
  {
    // Polls every 10 ms, at most 300 times (about three seconds); the assertion then fails the
    // test if the condition still does not hold.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(10);
    assertTrue(done.getAsBoolean());
  }
}
