/*
 * Drives the auto billing profile manager that Workbench opens on the autoBilling group, through
 * the commands of its first view menu. The test boots a station in which an owner uses the default
 * profile through a contract without meters, sets the Workbench profile property and opens the
 * manager with a hyperlink. Commands are taken by position in that menu, with New at 0, Edit at 1
 * and Profile Report at 2. The Profile Report prints to standard output, so that output is
 * captured for a moment and checked.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.autobilling.BAutoBillingGroup;
import com.tridium.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleMonthlyOption;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.tridium.niagaratenantbilling.invoice.BCreatePdfExtension;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.baja.schedule.BDateSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.Command;
import javax.baja.ui.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The auto billing profile manager on the autoBilling group, as Workbench opens it. */
class BAutoBillingProfileManagerTest
{
  @TempDir File home;

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void newEditAndProfileReport() throws Exception
  {
    BAutoBillingGroup group = TestStation.boot(home).getAutoBilling();
    BOwner owner = TestStation.owner("Owner1");
    owner.setAutoBillingProfile(group.getDefaultAutoBillingProfile().getHandleOrd()); // as its field editor saves it
    TestStation.contract(TestStation.tenant(owner, "Tenant1"), "Contract1", new com.tridium.niagaratenantbilling.meter.BMeter[0], new double[0]);
    // The property is set before the shell is made, so the shell uses this Workbench profile.
    System.setProperty("niagara.wbProfile", "niagaraTenantBilling:TenantBillingWbWebProfile");
    BNiagaraWbShell shell = new BNiagaraWbShell();
    shell.hyperlink(group.getNavOrd());
    BAutoBillingProfileManager mgr = (BAutoBillingProfileManager)shell.getActiveView();
    TableModel table = mgr.getModel().getTable().getModel();
    assertEquals("Next Start Date", table.getColumnName(3));
    assertEquals("Extensions", table.getColumnName(5));
    // The Profile Report needs a selected row.
    assertFalse(command(mgr, 2).isEnabled());

    // New twice: the wizard's default name, the second made unique
    command(mgr, 0).invoke();
    command(mgr, 0).invoke();
    assertEquals(3, table.getRowCount());
    assertEquals("profile1", table.getValueAt(2, 1));
    assertEquals("None", table.getValueAt(2, 2));

    // Edit a profile set to monthly on the last day, with a PDF extension: the schedule is rewritten
    BAutoBillingProfile profile = (BAutoBillingProfile)group.get("profile");
    profile.setScheduleOption(BAutoBillingScheduleOption.autoBillingScheduleMonthly);
    profile.setScheduleMonthlyOption(BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay);
    profile.setScheduleMonthlyDayNumber(29);
    profile.getJob().add("extPdf", new BCreatePdfExtension());
    // Row 1 is profile, the first profile added by New.
    mgr.getModel().getTable().getSelection().select(1);
    command(mgr, 1).invoke();
    BDateSchedule date = profile.getSchedule().getDates().getChildren(BDateSchedule.class)[0];
    // Edit rewrites the first date entry of the schedule from the monthly day number and option
    // set above.
    assertEquals(32, date.getDay());
    BAbsTime next = profile.getSchedule().getNextTrigger();
    // The next trigger falls on the last day of its month, at minute 1.
    assertEquals(next.getDaysInMonth(), next.getDay());
    assertEquals(1, next.getMinute());
    assertEquals("Monthly", table.getValueAt(1, 2));
    assertEquals("Create Pdf Extension", table.getValueAt(1, 5));

    // Profile Report of the default profile, which the owner uses
    mgr.getModel().getTable().getSelection().select(0);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    // System.out is swapped only around the command and put back in finally, so a failure still
    // restores it.
    try { command(mgr, 2).invoke(); }
    finally { System.setOut(stdout); }
    // The report finds the owner's contract because the owner names the default profile in row 0.
    assertTrue(out.toString().contains("[Auto Billing Profile Report] Finding target contracts...\nFound contract -> /Services/TenantBillingService/owners/Owner1/Tenant1/Contract1"), out.toString());
  }

  private static Command command(BAutoBillingProfileManager mgr, int i)
  {
    // Position-based, so this follows the order of the first view menu's action items.
    return mgr.getViewMenus()[0].getChildren(BActionMenuItem.class)[i].getCommand();
  }
}
