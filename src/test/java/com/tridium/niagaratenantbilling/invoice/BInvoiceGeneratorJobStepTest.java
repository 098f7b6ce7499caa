/*
 * Exercises the tenant billing invoice job on a station booted for each test into a temporary home
 * directory. Fixtures build a tenant, a utility and flat-rate meters with generated hourly
 * readings, and job() wraps contracts into a job over a fixed period. Only the licence test
 * submits through the service and waits for the job to finish. The others run a single step
 * through TestBilling.run, as the job would after its licence check. They then read back the
 * invoice and meter histories, the contract status, the alarm records and the last audit event.
 */
package com.tridium.niagaratenantbilling.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BTimedMeter;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.security.AuditEvent;
import javax.baja.security.BAuditService;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The invoice job: refused unlicensed; behind the check, a step bills its contract or faults it. */
class BInvoiceGeneratorJobStepTest
{
  /** A Monday. */
  static final BAbsTime MONDAY = BAbsTime.make(2024, 0, 1);

  /**
   * JUnit supplies a new temporary directory for each test, and boot() uses it as the station
   * home.
   */
  @TempDir File home;
  BTenantBillingService service;
  BTenant tenant;
  BUtility utility;

  @BeforeEach
  void boot()
  {
    // The service has to be up before the tenant and utility are created under it. The tests rely
    // on this tenant getting id T1, as seen in history ids such as /T1/C1.
    service = TestStation.boot(home);
    tenant = TestStation.tenant(TestStation.owner("Owner1"), "Tenant1");
    utility = TestStation.utility("Electric");
  }

  /**
   * Stops the runtime so that the next test's boot starts a new station.
   */
  @AfterEach
  void shutdown() { Nre.shutdown(); }

  /** A flat-rate meter on hourly readings rising by step, from the day before MONDAY for five days. */
  BFlatRateMeter flatMeter(String name, double rate, double step)
  {
    // Points the meter at the same history path that the readings below fill.
    BFlatRateMeter meter = TestStation.meter(utility, name, new BFlatRateMeter(), "/st/" + name);
    meter.setUtilityRate(new BStatusNumeric(rate));
    // 120 hourly values cover five days from Sunday. With step 2.5, the value at MONDAY (index 24)
    // is 160 and at MONDAY plus 72 hours (index 96) is 340, a rise of 180.
    double[] v = new double[120];
    for (int i = 0; i < v.length; i++) v[i] = 100 + step * i;
    TestStation.readings("/st/" + name, MONDAY.prevDay(), BRelTime.HOUR, v);
    return meter;
  }

  BInvoiceGeneratorJob job(BContract... contracts)
  {
    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    job.setStartDate(MONDAY);
    // The end date is two days after the start, yet the billed period the tests check runs 72
    // hours, through the whole end day.
    job.setEndDate(MONDAY.nextDay().nextDay());
    // The adjustment of -5 is carried onto the invoice record, as the billing test checks.
    job.setAdjustment(-5);
    // Each contract becomes one step, addressed by handle ord; the step resolves the contract only
    // when it runs.
    for (BContract c : contracts) job.add("step?", new BInvoiceGeneratorJobStep(c.getHandleOrd()));
    return job;
  }

  static List<BHistoryRecord> records(String id)
  {
    List<BHistoryRecord> list = new ArrayList<>();
    BIHistory h = TestStation.db().getHistory(BHistoryId.make(id));
    // Scans the whole history in stored order. The billing test relies on the flat meter's record
    // coming before the timed meter's.
    Cursor<BHistoryRecord> c = h.scan();
    while (c.next()) list.add(c.get());
    return list;
  }

  static AuditEvent lastAudit()
  {
    AuditEvent[] events = ((BAuditService)Sys.getService(BAuditService.TYPE)).getEvents();
    // Assumes at least one audit event exists; with an empty array, this index throws
    // ArrayIndexOutOfBoundsException.
    return events[events.length - 1];
  }

  /**
   * The failure test indexes these records by position, one alarm per failed step in the order the
   * steps ran.
   */
  static BAlarmRecord[] alarms() { return ((BAlarmService)Sys.getService(BAlarmService.TYPE)).getRecords(); }

  @Test
  void unlicensedTheSubmittedJobFailsWithNotLicensed() throws Exception
  {
    // Two contracts are used to show that the job fails before reaching even the first step.
    BContract c1 = TestStation.contract(tenant, "C1", new BMeter[] { flatMeter("m1", 1, 1) }, new double[] { 100 });
    BContract c2 = TestStation.contract(tenant, "C2", new BMeter[] { flatMeter("m2", 1, 1) }, new double[] { 100 });
    BOrd ord = service.submitInvoiceGeneration(job(c1, c2));
    BJob job = (BJob)ord.get(service);
    // The submitted job runs asynchronously, so this polls every 50 ms for about 5 seconds at
    // most. A job still running after that fails the state assertion below.
    for (int i = 0; i < 100 && !job.getJobState().isComplete(); i++) Thread.sleep(50);

    assertEquals(BJobState.failed, job.getJobState());
    JobLogItem[] log = JobLog.decode(job.readLog().getString()).getItems();
    assertEquals(1, log.length, "the licence is checked before any step");
    assertTrue(log[0].toString().contains("Tenant billing is not licensed"), log[0].toString());
    // Neither C1's invoice history nor its last-ok time shows any trace of billing.
    assertFalse(TestStation.db().exists(BHistoryId.make("T1", "C1")));
    assertTrue(c1.getLastOkTime().isNull());
  }

  @Test
  void billsFlatRateAndTimedMetersIntoTheInvoiceAndMeterHistories()
  {
    // Usage and charge are kept to one decimal, so 180 at 0.123, which is 22.14, is recorded as
    // 22.1.
    service.getInvoices().setMeterUsagePrecision(1);
    BFlatRateMeter flat = flatMeter("flat", 0.123, 2.5);
    BTimedMeter timed = TestStation.meter(utility, "timed", new BTimedMeter(), "/st/timed");
    double[] v = new double[192];
    // The timed readings rise by 1 an hour for the first 119 hours, Sunday 00:00 to Thursday
    // 23:00, then stay flat. Every one of the 72 billed hours from MONDAY therefore carries 1 of
    // usage.
    for (int i = 0; i < v.length; i++) v[i] = 1000 + Math.min(i, 119);
    TestStation.readings("/st/timed", MONDAY.prevDay(), BRelTime.HOUR, v);
    // The default rate is 0.1. Monday and Tuesday get a 0.3 window from 08:00 to 18:00, while
    // Wednesday has none and is billed entirely out of hours.
    BNumericSchedule rates = service.getUtilities().getTimedMeterSchedules().getDefaultTimedMeterSchedule().getRatePerHourSchedule();
    rates.setDefaultOutput(new BStatusNumeric(0.1));
    for (BWeekday d : new BWeekday[] { BWeekday.monday, BWeekday.tuesday })
    {
      BTimeSchedule hours = new BTimeSchedule(BTime.make(8, 0, 0), BTime.make(18, 0, 0));
      hours.setEffectiveValue(new BStatusNumeric(0.3));
      rates.getDay(d).add(hours);
    }
    // The flat meter is billed at 100 % and the timed meter at 50 %. The percentage scales billed
    // usage but not the recorded figures.
    BContract contract = TestStation.contract(tenant, "C1", new BMeter[] { flat, timed }, new double[] { 100, 50 });
    // A property linked from the contract's invoiceGenerated topic captures the invoice reference
    // each successful run fires.
    BComponent listener = new BComponent();
    listener.add("invoice", BString.make(""));
    Sys.getStation().add("listener", listener);
    listener.linkTo(contract, BContract.invoiceGenerated, listener.getProperty("invoice"));

    BInvoiceGeneratorJob job = job(contract);
    // Runs the step directly; if billing fails, the contract's failure cause becomes the assertion
    // message.
    assertTrue(TestBilling.run(job), contract.getLastFailureCause());
    String log = Arrays.toString(JobLog.decode(job.readLog().getString()).getItems());
    assertTrue(log.contains("Invoice reference: INV1") && log.contains("Adding meter history: /T1/C1_meter"), log);

    BInvoiceHistoryRecord invoice = (BInvoiceHistoryRecord)records("/T1/C1").get(0);
    assertEquals("INV1", invoice.getInvoiceReference());
    assertEquals(MONDAY, invoice.getStartDate());
    assertEquals(MONDAY.nextDay().nextDay(), invoice.getEndDate());
    assertEquals(-5, invoice.getAdjustment(), 0);

    List<BHistoryRecord> meters = records("/T1/C1_meter");
    assertEquals(2, meters.size());
    BMeterHistoryRecord f = (BMeterHistoryRecord)meters.get(0);
    assertEquals("INV1", f.getInvoiceReference());
    assertEquals(180, f.getRecordedInHoursUsed(), 1e-9, "three days of 2.5 an hour");
    assertEquals(22.1, f.getRecordedInHoursCharge(), 1e-9, "22.14 to one decimal");
    assertEquals(MONDAY, f.getFirstDateTime());
    assertEquals(MONDAY.add(BRelTime.makeHours(72)), f.getLastDateTime());
    assertEquals(180, ((BDouble)f.getData().get("lastReading")).getDouble() - ((BDouble)f.getData().get("firstReading")).getDouble(), 1e-9);

    BMeterHistoryRecord t = (BMeterHistoryRecord)meters.get(1);
    // 2 days × 10 in-hours = 20 at 0.3 gives 6. The remaining 72 − 20 = 52 out-hours at 0.1 give
    // 5.2. Billed in-hours are half of 20.
    assertEquals(20, t.getRecordedInHoursUsed(), 1e-9, "8 to 18 on Monday and Tuesday");
    assertEquals(6, t.getRecordedInHoursCharge(), 1e-9);
    assertEquals(0.3, t.getInHoursCost(), 1e-9);
    assertEquals(52, t.getRecordedOutHoursUsed(), 1e-9);
    assertEquals(5.2, t.getRecordedOutHoursCharge(), 1e-9);
    assertEquals(10, t.getInHoursUsed(), 1e-9, "at 50 %");

    assertEquals(BStatus.ok, contract.getStatus());
    assertFalse(contract.getLastOkTime().isNull());
    assertEquals("INV1", listener.get("invoice").toString());
    assertEquals("invoiceGenerationOk", lastAudit().getOperation());

    // the invoice history takes the invoice group's capacity: full, it rolls
    service.getInvoices().setInvoiceHistoryCapacity(BCapacity.makeByRecordCount(1));
    // Rerunning the same job issues the next reference, INV2, and the one-record capacity leaves
    // only that record.
    assertTrue(TestBilling.run(job));
    List<BHistoryRecord> invoices = records("/T1/C1");
    assertEquals(1, invoices.size());
    assertEquals("INV2", ((BInvoiceHistoryRecord)invoices.get(0)).getInvoiceReference());
    assertEquals("INV2", listener.get("invoice").toString());

    // a later period without usage on the same timed meter reports no readings of the earlier invoices
    BContract idle = TestStation.contract(tenant, "C2", new BMeter[] { timed }, new double[] { 100 });
    BInvoiceGeneratorJob idleJob = job(idle);
    // Start and end on the same day bill Saturday alone, after the timed readings have stopped
    // rising.
    idleJob.setStartDate(MONDAY.add(BRelTime.makeHours(120)));
    idleJob.setEndDate(idleJob.getStartDate());
    assertTrue(TestBilling.run(idleJob), idle.getLastFailureCause());
    BMeterHistoryRecord none = (BMeterHistoryRecord)records("/T1/C2_meter").get(0);
    // Expects zero usage, and a NaN first reading instead of one from the earlier invoices.
    assertEquals(0, none.getRecordedInHoursUsed() + none.getRecordedOutHoursUsed(), 1e-9);
    assertTrue(Double.isNaN(((BDouble)none.getData().get("firstReading")).getDouble()), none.getData().toString());
  }

  @Test
  void aFailingStepFaultsItsContractRaisesAnAlarmAndAuditsTheFailure()
  {
    // There are three ways for a step to fail. The contract can be disabled. Its meter can be
    // removed from the utility after the contract was made. Or its meter can point at a history
    // that was never filled.
    BContract disabled = TestStation.contract(tenant, "Disabled", new BMeter[] { flatMeter("m1", 1, 1) }, new double[] { 100 });
    disabled.setEnabled(false);
    BFlatRateMeter gone = flatMeter("gone", 1, 1);
    BContract unresolvedMeter = TestStation.contract(tenant, "Gone", new BMeter[] { gone }, new double[] { 100 });
    utility.remove(gone);
    BFlatRateMeter noHistory = TestStation.meter(utility, "noHistory", new BFlatRateMeter(), "/st/none");
    BContract missing = TestStation.contract(tenant, "Missing", new BMeter[] { noHistory }, new double[] { 100 });

    // The third contract's cause is not pinned down, so its null entry skips the equality check.
    String[] causes = { "Contract is disabled: /Services/TenantBillingService/owners/Owner1/Tenant1/Disabled",
                        "Could not resolve meter: " + unresolvedMeter.getMeters().getOrdList().get(0), null };
    BContract[] contracts = { disabled, unresolvedMeter, missing };
    for (int i = 0; i < contracts.length; i++)
    {
      BContract c = contracts[i];
      BInvoiceGeneratorJob job = job(c);
      assertFalse(TestBilling.run(job), c.getName());
      // TestBilling.run calls the step directly, so the job itself never reaches a completed
      // state.
      assertFalse(job.getJobState().isComplete(), "the job itself ends once all its steps ran");
      assertTrue(c.getStatus().isFault(), c.getName());
      assertTrue(job.readLog().toString().contains("failed\t" + c.getLastFailureCause()), job.readLog().toString());
      if (causes[i] != null) assertEquals(causes[i], c.getLastFailureCause());
        // Alarm i belongs to contract i, because each pass runs a one-step job that fails.
        BAlarmRecord alarm = alarms()[i];
      // The alarm's source is the invoices component, and its data holds the cause and the
      // contract's path.
      assertEquals(service.getInvoices().getSlotPathOrd(), alarm.getSource());
      assertEquals(c.getLastFailureCause(), alarm.getAlarmData().get("invoiceGenerationFailureCause").toString());
      assertEquals(c.toPathString(), alarm.getAlarmData().get("invoiceGenertaionContract").toString());
      assertEquals("invoiceGenerationFailed", lastAudit().getOperation());
      assertEquals(c.toPathString(), lastAudit().getTarget());
    }
    assertFalse(TestStation.db().exists(BHistoryId.make("T1", "Gone")), "nothing is written for a failed step");

    // an unresolved contract: only the alarm tells
    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    // This handle resolves to no component, so there is no contract to fault.
    job.add("step", new BInvoiceGeneratorJobStep(BOrd.make("station:|h:fff")));
    assertFalse(TestBilling.run(job));
    // The fourth alarm carries the cause, while the audit count stays at the loop's three: an
    // unresolved contract raises an alarm but writes no audit event.
    assertEquals("Could not resolve contract: station:|h:fff", alarms()[3].getAlarmData().get("invoiceGenerationFailureCause").toString());
    assertEquals(3, ((BAuditService)Sys.getService(BAuditService.TYPE)).getEvents().length);

    // enabled again, the contract bills and its fault clears
    disabled.setEnabled(true);
    // A successful run sets the status back to ok.
    assertTrue(TestBilling.run(job(disabled)), disabled.getLastFailureCause());
    assertEquals(BStatus.ok, disabled.getStatus());
  }
}
