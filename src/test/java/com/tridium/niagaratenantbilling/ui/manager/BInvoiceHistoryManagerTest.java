/*
 * Exercises the invoice history manager, which lists one contract's invoices and shows the
 * selected one in a px view. The test writes a px file bound to record/invoiceReference and bills
 * contracts through TestBilling against one meter's hourly readings. It then opens the manager
 * with a hyperlink and a view spec, chooses contracts in the dual ord editor and selects table
 * rows. After a selection the px view is replaced later, so shownPx polls until it changes. The
 * test also counts the BInvoiceInfo children of the service to check that only the shown invoice
 * stays under it.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;
import com.tridium.niagaratenantbilling.invoice.TestBilling;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.ui.fieldeditor.BDualComponentOrdFE;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.nio.file.Files;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The invoice history manager as Workbench opens it on the billing hierarchy. */
class BInvoiceHistoryManagerTest
{
  @TempDir File home;
  BTenantBillingService service;
  BNiagaraWbShell shell = new BNiagaraWbShell();
  /**
   * Every bill covers start up to the next day.
   */
  BAbsTime start = BAbsTime.make(2024, 0, 1);

  @BeforeEach
  void boot() { service = TestStation.boot(home); }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void listsTheChosenContractsInvoicesAndBindsThePxToTheSelectedOne() throws Exception
  {
    Files.writeString(new File(home, "invoice.px").toPath(), "<px><content><CanvasPane><Label name='ref'>"
      + "<ValueBinding ord='slot:record/invoiceReference'/></Label></CanvasPane></content></px>");
    BTemplate template = new BTemplate();
    // The px was written into home, which the file:^ ord names.
    template.getView().setPxFile(BOrd.make("file:^invoice.px"));
    service.getTemplates().add("Template1", template);
    BFlatRateMeter meter = TestStation.meter(TestStation.utility("Utility1"), "Elec", new BFlatRateMeter(), "/s/elec");
    double[] values = new double[30];
    for (int i = 0; i < values.length; i++) values[i] = 100 + 2 * i;
    // 30 hourly readings, 100, 102 … 158, start an hour before start, so they cover the billed
    // day.
    TestStation.readings("/s/elec", start.add(BRelTime.makeHours(-1)), BRelTime.makeHours(1), values);
    BOwner owner = TestStation.owner("Owner1");
    BTenant tenant = TestStation.tenant(owner, "Tenant1");
    billed(tenant, "Contract1", meter, template, 2);
    billed(tenant, "Contract2", meter, template, 1);
    // References are numbered across every bill in order: INV1 and INV2 for Tenant1's Contract1,
    // INV3 for Contract2 and INV4 for Tenant2's Contract1.
    BContract other = billed(TestStation.tenant(owner, "Tenant2"), "Contract1", meter, template, 1);

    BInvoiceHistoryManager mgr = open(tenant);
    // The editor's content holds a parent list of tenants and a child list of that tenant's
    // contracts.
    BComponent fe = (BComponent)TestStation.find(mgr, BDualComponentOrdFE.class).get("content");
    assertEquals(1, ((BListDropDown)fe.get("parent")).getList().getItemCount(), "only the tenant's own contracts");
    BTable table = TestStation.find(mgr, BTable.class);
    assertEquals("INV1 INV2", references(table.getModel()));
    Command viewReport = command(mgr, "View Report");
    assertFalse(viewReport.isEnabled());
    // With no invoice selected, the px view shows only a prompt label.
    assertEquals("Select an invoice to view it.", TestStation.find(mgr.getCurrentPxView(), BLabel.class).getText());

    table.getSelection().select(1);
    assertTrue(viewReport.isEnabled());
    // null as the old view makes shownPx wait only until a binding appears.
    BValueBinding binding = TestStation.find(shownPx(mgr, null), BValueBinding.class);
    BInvoiceInfo info = service.getChildren(BInvoiceInfo.class)[0];
    // The selected invoice is held by a BInvoiceInfo added under the service, and the binding's
    // ord is built from its slot path.
    assertEquals(info.getSlotPathOrd() + "/record/invoiceReference", binding.getOrd().toString());
    assertEquals("INV2", binding.getOrd().get().toString());
    assertTrue(info.isSubscribed(), "the shown invoice does not linger away");

    BListDropDown contracts = (BListDropDown)fe.get("child");
    contracts.getList().setSelectedIndex(1);
    contracts.fire(BListDropDown.valueModified, null, null);
    assertEquals("INV3", references(table.getModel()));
    // The current px is kept so shownPx can wait until it has been replaced.
    BWidget px = mgr.getCurrentPxView();
    table.getSelection().select(0);
    assertEquals("INV3", TestStation.find(shownPx(mgr, px), BValueBinding.class).getOrd().get().toString());
    // Selecting another invoice removes the BInvoiceInfo made for the one shown before.
    assertEquals(1, service.getChildren(BInvoiceInfo.class).length, "the invoice shown before is gone");

    viewReport.invoke();
    // View Report navigates the shell to the invoice info itself.
    BInvoiceInfo report = (BInvoiceInfo)shell.getActiveOrd().get();
    assertEquals("INV3", report.getRecord().getInvoiceReference());
    assertEquals(1, service.getChildren(BInvoiceInfo.class).length, "leaving the manager removes its invoice");

    mgr = open(other);
    assertEquals("INV4", references(TestStation.find(mgr, BTable.class).getModel()), "Tenant2's Contract1, not Tenant1's");
  }

  @Test
  void anOwnerWithoutInvoices()
  {
    BOwner owner = TestStation.owner("Owner1");
    BInvoiceHistoryManager mgr = open(owner);
    BLabel contractLabel = TestStation.find(mgr, BLabel.class);
    assertEquals("No invoices found", contractLabel.getText());

    TestStation.contract(TestStation.tenant(owner, "Tenant1"), "Contract1", new BMeter[0], new double[0]);
    mgr.loadValue(owner);  // loaded again, as a refresh of the same view does
    BComponent fe = (BComponent)TestStation.find(mgr, BDualComponentOrdFE.class).get("content");
    assertEquals(1, ((BListDropDown)fe.get("parent")).getList().getItemCount(), "the owner's tenant");
    mgr = open(owner);
    // Once the owner has a tenant, the label turns to the contract prompt, but the never-billed
    // contract still lists no rows.
    assertEquals("Contract: ", TestStation.find(mgr, BLabel.class).getText());
    assertEquals(0, TestStation.find(mgr, BTable.class).getModel().getRowCount(), "a contract never billed has no invoice history");
    assertFalse(command(mgr, "View Report").isEnabled());
  }

  BInvoiceHistoryManager open(BComponent c)
  {
    // The view is named by its type spec after the component's slot path, not by the component's
    // default view.
    shell.hyperlink(BOrd.make(c.getSlotPathOrd() + "|view:niagaraTenantBilling:InvoiceHistoryManager"));
    return (BInvoiceHistoryManager)shell.getActiveView();
  }

  BContract billed(BTenant tenant, String name, BMeter meter, BTemplate template, int invoices)
  {
    BContract c = TestStation.contract(tenant, name, new BMeter[] { meter }, new double[] { 50 });
    c.setTemplate(template.getHandleOrd());
    // Each bill covers the same day; the test fails at once if any bill reports failure.
    for (int i = 0; i < invoices; i++) assertTrue(TestBilling.bill(c, start, BAbsTime.make(2024, 0, 2)));
    return c;
  }

  /** The px view once the manager's px update (due 200 ms after a selection) has replaced the old one. */
  static BWidget shownPx(BInvoiceHistoryManager mgr, BWidget old) throws InterruptedException
  {
    // Polls every 50 ms up to 100 times, about 5 s, until the px view differs from old and
    // contains a value binding; after that it returns whatever view is current.
    for (int i = 0; i < 100 && (mgr.getCurrentPxView() == old || TestStation.find(mgr.getCurrentPxView(), BValueBinding.class) == null); i++)
      Thread.sleep(50);
    return mgr.getCurrentPxView();
  }

  static String references(TableModel m)
  {
    StringBuilder s = new StringBuilder();
    // Column 1 holds the invoice reference; rows are joined with single spaces.
    for (int r = 0; r < m.getRowCount(); r++) s.append(r > 0 ? " " : "").append(m.getValueAt(r, 1));
    return s.toString();
  }

  static Command command(BInvoiceHistoryManager mgr, String label)
  {
    for (BActionMenuItem item : mgr.getViewMenus()[0].getChildren(BActionMenuItem.class))
      if (item.getCommand().getLabel().equals(label)) return item.getCommand();
    // Returns null when no command carries the label.
    return null;
  }
}
