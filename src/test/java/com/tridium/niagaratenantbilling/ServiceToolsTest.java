/*
 * Boots a station with one owner per test through TestStation and runs the service's tools end to
 * end: a CSV import job that turns rows into tenants and logs what it cannot map, generated and
 * imported history CSV data, brand settings read from the Niagara home, history moves on a
 * contract rename, and the BLib text helpers for a contract's meter list. Tests that wait on
 * background work poll with short sleeps and then assert, so a stall fails the test instead of
 * hanging it.
 */
package com.tridium.niagaratenantbilling;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.importcsv.BImportCSVJob;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.test.BGenerateCSVData;
import com.tridium.niagaratenantbilling.test.BImportHistoryData;
import com.tridium.niagaratenantbilling.util.BLib;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Cursor;
import javax.baja.util.BTypeSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The service's tools: CSV import of components, test data, brand, contract rename, meter list helpers. */
class ServiceToolsTest
{
  @TempDir File home;
  BTenantBillingService service;
  BOwner owner;

  @BeforeEach
  void boot()
  {
    service = TestStation.boot(home);
    owner = TestStation.owner("Owner1");
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  /** Submits the import of csv as tenants of the owner and returns the job's log once it ends. */
  String importTenants(String csv) throws Exception
  {
    // The job imports the rows of csv as tenants under the owner, with the target type given as a
    // type spec; the returned ORD is resolved against the service to reach the job.
    BOrd ord = service.submitImportJob(new BImportCSVJob(owner.getHandleOrd(), csv, BTypeSpec.make(BTenant.TYPE)));
    BJob job = (BJob)ord.get(service);
    // Polls every 10 ms, at most 500 times (about five seconds); the assertion after it fails the
    // test if the job never completes.
    for (int i = 0; i < 500 && !job.getJobState().isComplete(); i++) Thread.sleep(10);
    assertTrue(job.getJobState().isComplete());
    return job.readLog().toString();
  }

  @Test
  void importMakesATenantPerRow() throws Exception
  {
    // The assertions show that header names differing from the property names in case and spacing
    // still map. The quoted name "Tenant A" keeps its space, which appears as "$20" in the slot
    // name.
    importTenants("name,CONTACT NAME, Account Number\n\"Tenant A\",Ann,12\nTenantB,Bob,7\n");
    BTenant[] tenants = owner.getChildren(BTenant.class);
    assertEquals(2, tenants.length);
    assertEquals("Tenant$20A", tenants[0].getName());
    assertEquals("Ann", tenants[0].getContactName());
    assertEquals(12, tenants[0].getAccountNumber());
    assertEquals("TenantB", tenants[1].getName());
    assertEquals(7, tenants[1].getAccountNumber());
    // The second imported tenant gets id T2, so imported tenants are numbered like tenants added
    // by hand.
    assertEquals("T2", tenants[1].getId());
  }

  @Test
  void importLogsUnknownColumnsBadCellsAndMissingData() throws Exception
  {
    // An unknown column is only logged as a message, and a cell that cannot become a long is
    // logged as failed. The row still makes tenant A, whose account number keeps its default of 0.
    String log = importTenants("Name,Foo Bar,Account Number\nA,x,abc\n");
    assertTrue(log.contains("message\tCould not find a property for column: Foo Bar"), log);
    assertTrue(log.contains("failed\tError mapping type: baja:Long with data: abc"), log);
    assertEquals(0, ((BTenant)owner.get("A")).getAccountNumber());

    // A header with no mappable column, and a file with only a header, each fail the whole import;
    // the tenant count staying at 1 shows that neither adds a tenant.
    log = importTenants("Foo,Bar\n1,2\n");
    assertTrue(log.contains("failed\tCould not map any CSV column to a property"), log);
    log = importTenants("Name");
    assertTrue(log.contains("failed\tCould not find any data rows in the CSV file"), log);
    assertEquals(1, owner.getChildren(BTenant.class).length);
  }

  @Test
  void generatesTestDataWithRolloverInsideTestDataOnly() throws Exception
  {
    BGenerateCSVData data = new BGenerateCSVData();
    // With readings six hours apart up to the end date, the file starts at midnight on the day
    // before and ends at 18:00 on the end date. That gives eight timestamp and value pairs, which
    // split on commas into the 16 cells checked below.
    data.setFileName("m1");
    data.setNumOfHoursBetween(6);
    data.setEndDate(BAbsTime.make(2024, 2, 10));
    BRolloverValue max = new BRolloverValue();
    max.setUnspecified(false);
    max.setValue(3);
    data.setMaxRolloverValue(max);
    service.generateCSVData(data);

    String[] cells = Files.readString(new File(home, "testData/m1.csv").toPath()).split(",");
    assertEquals(16, cells.length);
    assertEquals(BAbsTime.make(2024, 2, 9), BAbsTime.make(cells[0]));
    assertEquals(BAbsTime.make(2024, 2, 10, 18, 0, 0, 0), BAbsTime.make(cells[14]));
    // With a maximum rollover value of 3, the first three readings are 1, 2 and 1, so the values
    // start over before reaching the maximum.
    assertEquals("1.0 2.0 1.0", cells[1] + " " + cells[3] + " " + cells[5]);

    // A file name that climbs out of testData must not produce a file in the station home.
    data.setFileName("../escaped");
    service.generateCSVData(data);
    assertFalse(new File(home, "escaped.csv").exists());
  }

  @Test
  void importsHistoryAndReconfiguresItOnTheNextImport() throws Exception
  {
    new File(home, "testData").mkdirs();
    // The file alternates timestamp and value cells, with a trailing comma, for two readings of 5
    // and 7.5.
    Files.writeString(new File(home, "testData/h.csv").toPath(),
      BAbsTime.make(2024, 0, 1).encodeToString() + ",5," + BAbsTime.make(2024, 0, 2).encodeToString() + ",7.5,");
    BImportHistoryData data = new BImportHistoryData();
    data.setFileOrd(BOrd.make("file:^testData/h.csv"));
    data.setHistoryId(BHistoryId.make("/st/h"));
    service.importHistoryFromCSV(data);
    // With no interval set, the imported history gets a one-hour interval and an unspecified
    // rollover maximum.
    BIHistory history = TestStation.db().getHistory(BHistoryId.make("/st/h"));
    assertEquals(BRelTime.HOUR, history.getConfig().getInterval().getInterval());
    assertTrue(((BRolloverValue)history.getConfig().get("maxRolloverValue")).getUnspecified());
    assertArrayEquals(new double[] { 5, 7.5 }, values(history));

    // Importing again with the default collection interval turns the same history object's config
    // irregular, so a repeat import reconfigures the existing history.
    data.setInterval(BCollectionInterval.DEFAULT);
    service.importHistoryFromCSV(data);
    assertTrue(history.getConfig().getInterval().isIrregular());
  }

  /**
   * Reads every record of a numeric history, in scan order, into a double array.
   */
  static double[] values(BIHistory history)
  {
    List<Double> list = new ArrayList<>();
    Cursor<BHistoryRecord> c = history.scan();
    while (c.next()) list.add(((BNumericTrendRecord)c.get()).getValue());
    return list.stream().mapToDouble(Double::doubleValue).toArray();
  }

  @Test
  void brandComesFromTheNiagaraHomeOrDefaults() throws Exception
  {
    File niagaraHome = new File(home, "niagara");
    // niagara.home points at a directory with no lib/brand.properties, so the defaults apply: the
    // module's logo and a white background.
    System.setProperty("niagara.home", niagaraHome.getPath());
    try
    {
      assertEquals("module://niagaraTenantBilling/res/tbs.png", service.getBrandLogo().toString());
      assertEquals("#ffffff", service.getBrandBkColor().toString());
      new File(niagaraHome, "lib").mkdirs();
      // Writing the file after the first calls still changes the results, so each call reads the
      // file again rather than keeping its first answer.
      Files.writeString(new File(niagaraHome, "lib/brand.properties").toPath(), "tbs.logo=file:^logo.png\ntbs.bkcolor=#102030\n");
      assertEquals("file:^logo.png", service.getBrandLogo().toString());
      assertEquals("#102030", service.getBrandBkColor().toString());
    }
    finally
    {
      // Clearing the property keeps this test's Niagara home out of later tests in the same JVM.
      System.clearProperty("niagara.home");
    }
  }

  @Test
  void renamingAContractMovesItsHistories() throws Exception
  {
    BTenant tenant = TestStation.tenant(owner, "Tenant1");
    BContract contract = TestStation.contract(tenant, "C1", new BMeter[0], new double[0]);
    BAbsTime t = BAbsTime.make(2024, 0, 1);
    // Two histories hold readings for the contract: one with the path id /T1/C1, and one with the
    // meter history id that TenantBillingToolkit gives for tenant T1 and contract C1.
    TestStation.readings("/T1/C1", t, BRelTime.HOUR, 1);
    TestStation.readings(TenantBillingToolkit.getMeterHistoryId("T1", "C1").toString(), t, BRelTime.HOUR, 1);
    tenant.rename(contract.getPropertyInParent(), "C2");
    BHistoryId meterId = TenantBillingToolkit.getMeterHistoryId("T1", "C2");
    // The move runs in the background, so the test polls for up to about five seconds for the
    // meter history under C2. It then checks that both histories moved and that nothing is left
    // under C1.
    for (int i = 0; i < 500 && !TestStation.db().exists(meterId); i++) Thread.sleep(10);
    assertTrue(TestStation.db().exists(BHistoryId.make("T1", "C2")));
    assertTrue(TestStation.db().exists(meterId));
    assertNull(TestStation.db().getHistory(BHistoryId.make("T1", "C1")));
  }

  @Test
  void meterListHelpersNameMetersAndSharedOnes()
  {
    BUtility utility = TestStation.utility("Elec");
    BMeter m1 = TestStation.meter(utility, "M1", new BFlatRateMeter(), "/st/m1");
    BMeter m2 = TestStation.meter(utility, "M2", new BFlatRateMeter(), "/st/m2");
    BTenant tenant = TestStation.tenant(owner, "Tenant1");
    // The shared contract bills M1 at 100 percent and M2 at 40; the whole contract bills M1 alone
    // at 100.
    BContract shared = TestStation.contract(tenant, "C1", new BMeter[] { m1, m2 }, new double[] { 100, 40 });
    BContract whole = TestStation.contract(tenant, "C2", new BMeter[] { m1 }, new double[] { 100 });
    // allMeters lists each meter as "name (percentage)", joined by "| ". sharedMeters keeps only
    // M2, so a meter billed below 100 percent counts as shared; a contract with no such meter
    // gives an empty string and false.
    assertEquals("M1 (100.0)| M2 (40.0)", BLib.allMeters(shared, shared.getMeters()).toString());
    assertEquals("M2 (40.0)", BLib.sharedMeters(shared, shared.getMeters()).toString());
    assertTrue(BLib.sharedMeter(shared, shared.getMeters()).getBoolean());
    assertEquals("", BLib.sharedMeters(whole, whole.getMeters()).toString());
    assertFalse(BLib.sharedMeter(whole, whole.getMeters()).getBoolean());
  }
}
