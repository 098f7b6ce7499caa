/*
 * Opens the module's component managers in a Workbench shell, as a person would, and runs their
 * commands. Setup boots a station with a utility holding a flat-rate meter and a timed meter, plus
 * an owner with one tenant, and sets the Workbench profile before making the shell. Managers are
 * opened by hyperlinking to a component's nav ord, and commands are found by label in the first
 * view menu. What their dialogs report is read from standard output through printed. shutdown
 * clears the file chooser property so each test starts with the chooser cancelled.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BTimedMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.baja.job.BJobService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.Command;
import javax.baja.ui.table.TableModel;
import javax.baja.workbench.mgr.BAbstractManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The component managers as Workbench opens them through the shell, and their commands. */
class BSimpleAbstractManagerTest
{
  @TempDir File home;
  BTenantBillingService service;
  BNiagaraWbShell shell;
  BUtility utility;
  BFlatRateMeter m1;
  /**
   * A timed meter next to the flat-rate one lets the meter manager show the columns each type
   * lacks.
   */
  BTimedMeter m2;
  BOwner owner;
  BTenant tenant;

  @BeforeEach
  void boot()
  {
    service = TestStation.boot(home);
    utility = TestStation.utility("Electric");
    m1 = TestStation.meter(utility, "M1", new BFlatRateMeter(), "/st/m1");
    m2 = TestStation.meter(utility, "M2", new BTimedMeter(), "/st/m2");
    owner = TestStation.owner("Owner1");
    tenant = TestStation.tenant(owner, "Tenant1");
    System.setProperty("niagara.wbProfile", "niagaraTenantBilling:TenantBillingWbWebProfile");
    shell = new BNiagaraWbShell();
  }

  @AfterEach
  void shutdown()
  {
    // With the property unset, the chooser cancels, which the first import in
    // importFromCsvAddsTheRowsAndShowsTheLog relies on.
    System.clearProperty("niagara.fileChooser.ord");
    Nre.shutdown();
  }

  @Test
  void tenantWithTwoContractsShowsThemAndDoubleClickEditsOne()
  {
    BTemplate template = new BTemplate();
    service.getTemplates().add("Standard", template);
    BContract c1 = TestStation.contract(tenant, "C1", new BMeter[] { m1, m2 }, new double[] { 50, 25 });
    c1.setTemplate(template.getHandleOrd());
    TestStation.contract(tenant, "C2", new BMeter[] { m1 }, new double[] { 100 });

    // the owner's tenant manager: a double-click goes to the tenant, whose view is its contracts
    BAbstractManager tenants = open(owner);
    // Double-clicking row 0 of the tenant manager navigates to Tenant1, whose view is the contract
    // manager.
    tenants.getController().cellDoubleClicked(tenants.getModel().getTable(), null, 0, 1);
    BAbstractManager mgr = (BAbstractManager)shell.getActiveView();
    assertTrue(mgr instanceof BContractManager);
    assertEquals(tenant.getNavOrd(), shell.getActiveOrd());
    TableModel table = mgr.getModel().getTable().getModel();
    assertEquals(2, table.getRowCount());
    assertEquals("Name", table.getColumnName(1));
    assertEquals("Template", table.getColumnName(11));
    assertEquals("Meters", table.getColumnName(12));
    assertEquals("C1", table.getValueAt(0, 1));
    assertEquals("{ok}", table.getValueAt(0, 2));
    assertEquals("Standard", table.getValueAt(0, 11));
    // Meters are shown as name and percentage with two decimals, joined by a comma and a space.
    assertEquals("M1 (50.00), M2 (25.00)", table.getValueAt(0, 12));
    // A contract without a template shows the text null.
    assertEquals("null", table.getValueAt(1, 11));
    assertEquals("M1 (100.00)", table.getValueAt(1, 12));

    // New adds a contract; a double-click on a contract opens its edit, which keeps it as it was
    command(mgr, "new").invoke();
    assertEquals(3, table.getRowCount());
    assertEquals("Contract", table.getValueAt(2, 1));
    mgr.getModel().getTable().getSelection().select(0);
    String out = printed(() -> mgr.getController().cellDoubleClicked(mgr.getModel().getTable(), null, 0, 1));
    // The double-click opens the edit dialog, which prints its title and the contract's name, and
    // the manager stays the active view.
    assertEquals("[Edit] C1", out.trim());
    assertSame(mgr, shell.getActiveView());
    assertEquals(template.getHandleOrd(), c1.getTemplate());
    // The edit leaves the template and the meter split as they were.
    assertEquals("M1 (50.00), M2 (25.00)", table.getValueAt(0, 12));
  }

  @Test
  void meterManagerShowsTheTypedColumnsOfEachKindOfMeter()
  {
    BAbstractManager mgr = open(utility);
    TableModel table = mgr.getModel().getTable().getModel();
    assertEquals("Utility Rate", table.getColumnName(13));
    assertEquals("Timed Meter Schedule", table.getColumnName(14));
    assertEquals("1.0000 {ok}", table.getValueAt(0, 13));
    // Each meter type shows a single space in the column that belongs to the other type.
    assertEquals(" ", table.getValueAt(0, 14), "a flat rate meter has no schedule");
    assertEquals(" ", table.getValueAt(1, 13), "a timed meter has no utility rate");
    assertEquals("defaultTimedMeterSchedule", table.getValueAt(1, 14));

    // an edit of both meters keeps each one's own name and schedule
    mgr.getModel().getTable().getSelection().select(0);
    // The second select adds to the selection, so Edit covers both meters, as the printed title
    // shows.
    mgr.getModel().getTable().getSelection().select(1);
    assertEquals("[Edit] M1, M2", printed(command(mgr, "edit")::invoke).trim());
    assertEquals("M1", table.getValueAt(0, 1));
    assertEquals("M2", table.getValueAt(1, 1));
    assertEquals("defaultTimedMeterSchedule", table.getValueAt(1, 14));
    command(mgr, "new").invoke();
    // New in the meter manager makes a flat-rate meter.
    assertTrue(mgr.getModel().getTable().getComponentAt(2) instanceof BFlatRateMeter);
  }

  @Test
  void importFromCsvAddsTheRowsAndShowsTheLog() throws Exception
  {
    BAbstractManager mgr = open(owner);
    command(mgr, "Import from CSV").invoke();  // chooser cancelled
    // Only Tenant1 from setup remains, so the cancelled import added nothing.
    assertEquals(1, owner.getChildren(BTenant.class).length);

    // The Floor column has no matching property, and Bob's account number twelve cannot map to a
    // long; Bob is still added, with 0 as his account number.
    Files.writeString(new File(home, "tenants.csv").toPath(), "Name,Account Number,Description,Floor\nAlice,12,first,3\nBob,twelve,second,4\n");
    System.setProperty("niagara.fileChooser.ord", "file:^tenants.csv");
    String out = printed(() -> command(mgr, "Import from CSV").invoke());
    assertTrue(out.contains("[CSV Import Report] Success: Found data rows in the CSV file"), out);
    assertTrue(out.contains("Message: Could not find a property for column: Floor"), out);
    assertTrue(out.contains("Failed: Error mapping type: baja:Long with data: twelve"), out);
    assertTrue(out.contains("Success: Adding new component: Bob"), out);

    // The table is reloaded so it shows the rows the import added.
    mgr.getModel().getTable().reload();
    TableModel table = mgr.getModel().getTable().getModel();
    assertEquals(3, table.getRowCount());
    assertEquals("Alice", table.getValueAt(1, 1));
    assertEquals("T2", table.getValueAt(1, 3));
    assertEquals("12", table.getValueAt(1, 4));
    assertEquals("first", table.getValueAt(1, 7));
    assertEquals("0", table.getValueAt(2, 4));
  }

  @Test
  void generateInvoicesSubmitsTheEnabledContractsOfTheSelection()
  {
    BContract c1 = TestStation.contract(tenant, "C1", new BMeter[] { m1 }, new double[] { 100 });
    // Tenant1 has the enabled C1 and the disabled C2, while Tenant2 has only the disabled C3.
    TestStation.contract(tenant, "C2", new BMeter[] { m2 }, new double[] { 100 }).setEnabled(false);
    BTenant idle = TestStation.tenant(owner, "Tenant2");
    TestStation.contract(idle, "C3", new BMeter[] { m1 }, new double[] { 100 }).setEnabled(false);

    BAbstractManager mgr = open(owner);
    Command generate = command(mgr, "Generate Invoices");
    assertFalse(generate.isEnabled(), "nothing selected");
    mgr.getModel().getTable().getSelection().select(0);
    assertTrue(generate.isEnabled());
    String out = printed(generate::invoke);
    assertTrue(out.contains("[Generate Invoices] finished"), out);
    // A job is still submitted even though the log reports no license.
    assertTrue(out.contains("[Invoice Generation Log] Failed: Tenant billing is not licensed"), out);
    BInvoiceGeneratorJob[] jobs = jobs();
    assertEquals(1, jobs.length);
    BInvoiceGeneratorJobStep[] steps = jobs[0].getChildren(BInvoiceGeneratorJobStep.class);
    assertEquals(1, steps.length);
    // The single step names C1, the only enabled contract of Tenant1; its ord is resolved against
    // the job.
    assertSame(c1, steps[0].getContract().get(jobs[0]));

    // a tenant whose only contract is disabled has nothing to choose: the wizard stops there
    mgr.getModel().getTable().getSelection().deselectAll();
    mgr.getModel().getTable().getSelection().select(1);
    // Row 1 is Tenant2, whose only contract is disabled, so the wizard cancels and no job is
    // added.
    out = printed(generate::invoke);
    assertTrue(out.contains("[Error] Select at least one contract.\n[Generate Invoices] cancelled"), out);
    assertEquals(1, jobs().length);
  }

  private BAbstractManager open(BComponent c)
  {
    shell.hyperlink(c.getNavOrd());
    return (BAbstractManager)shell.getActiveView();
  }

  private static BInvoiceGeneratorJob[] jobs()
  {
    // Counts the invoice generator jobs kept under the job service.
    return ((BJobService)Sys.getService(BJobService.TYPE)).getChildren(BInvoiceGeneratorJob.class);
  }

  private static Command command(BAbstractManager mgr, String label)
  {
    for (BActionMenuItem item : mgr.getViewMenus()[0].getChildren(BActionMenuItem.class))
      if (item.getCommand().getLabel().equals(label)) return item.getCommand();
    // Throws rather than returning null, so a renamed command fails with its label.
    throw new IllegalArgumentException(label);
  }

  /**
   * Lets a lambda that throws checked exceptions run inside printed.
   */
  interface Action { void run() throws Exception; }

  /** What the dialogs opened by an action print. */
  static String printed(Action action)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    // Checked exceptions are wrapped in IllegalStateException, and System.out is restored in
    // finally whether the action succeeds or fails.
    try { action.run(); }
    catch (Exception e) { throw new IllegalStateException(e); }
    finally { System.setOut(stdout); }
    return out.toString();
  }
}
