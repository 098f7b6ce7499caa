/*
 * Checks the shared meter report opened in Workbench on an owner. A utility gets three flat-rate
 * meters, Owner1's two tenants get contracts on them, and Owner2's tenant takes part of Gas. The
 * report is reached by appending a view query to Owner1's slot path ord. The test then checks the
 * table's sort and export and the details command, which prints the chosen meter's breakdown to
 * standard out.
 */
package com.tridium.niagaratenantbilling.ui.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shared meter report as Workbench opens it on an owner. */
class BSharedMeterReportTest
{
  @TempDir File home;

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void listsEachMeterContractsShareWithItsTenantsAndDetails()
  {
    TestStation.boot(home);
    BUtility utility = TestStation.utility("Utility1");
    BMeter elec = TestStation.meter(utility, "Elec", new BFlatRateMeter(), "/s/elec");
    BMeter water = TestStation.meter(utility, "Water", new BFlatRateMeter(), "/s/water");
    BMeter gas = TestStation.meter(utility, "Gas", new BFlatRateMeter(), "/s/gas");
    BOwner owner = TestStation.owner("Owner1");
    // Tenant1 takes 60 of Elec and 100 of Gas, Tenant2 takes 25 of Water and 40 of Elec, and
    // Owner2's Tenant3 takes 50 of Gas.
    TestStation.contract(TestStation.tenant(owner, "Tenant1"), "Contract1", new BMeter[] { elec, gas }, new double[] { 60, 100 });
    TestStation.contract(TestStation.tenant(owner, "Tenant2"), "Contract1", new BMeter[] { water, elec }, new double[] { 25, 40 });
    BOwner other = TestStation.owner("Owner2");
    TestStation.contract(TestStation.tenant(other, "Tenant3"), "Contract1", new BMeter[] { gas }, new double[] { 50 });

    BNiagaraWbShell shell = new BNiagaraWbShell();
    // The view query on the owner's ord makes Workbench open the report instead of the owner's
    // default view.
    shell.hyperlink(BOrd.make(owner.getSlotPathOrd() + "|view:niagaraTenantBilling:SharedMeterReport"));
    BSharedMeterReport report = (BSharedMeterReport)shell.getActiveView();
    BTable table = TestStation.find(report, BTable.class);
    TableModel model = table.getModel();
    assertTrue(model.isColumnSortable(1));
    // Sorting by name fixes the row order before the export is compared.
    model.sortByColumn(0, true);
    // Expected rows are Elec with 60 + 40 = 100.0 over two contracts and Water with 25.0 from one.
    // Gas, taken whole by Tenant1 alone, has no row, and Tenant3's share under Owner2 appears
    // nowhere.
    assertEquals("Meter Name\tTotal Percentage\tTenant Contracts\n"
      + "Elec\t100.0\tTenant1 - Contract1, Tenant2 - Contract1\n"
      + "Water\t25.0\tTenant2 - Contract1", model.export());
    model.sortByColumn(0, false);
    // Descending order gives Water then Elec.
    assertEquals("Water", model.getValueAt(0, 0));

    Command details = TestStation.find(report, BButton.class).getCommand();
    // Details is off until a row is selected.
    assertFalse(details.isEnabled());
    // After the descending sort, row 1 is Elec.
    table.getSelection().select(1);
    assertTrue(details.isEnabled());
    PrintStream out = System.out;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    // The details dialog prints to standard out; it is captured, and finally restores the stream
    // even if invoke throws.
    System.setOut(new PrintStream(shown, true));
    try
    {
      details.invoke();
    }
    finally
    {
      System.setOut(out);
    }
    // The printout has a title, then each label on its own line followed by its value, then each
    // contract followed by that contract's own share: 60.0 and 40.0, which add up to the 100.0
    // total.
    assertEquals("[Shared Meter Details] Meter Name\nElec\nTotal Percentage\n100.0\nTenant Contracts\n"
      + "Tenant1 - Contract1\n60.0\nTenant2 - Contract1\n40.0\n", shown.toString());
  }
}
