/*
 * Opens views of meters and of the module's px components in a Workbench shell on a freshly booted
 * station and reads back what they show. Each test hyperlinks the shell to an ord, with or without
 * a view spec, and then inspects the active view's content child. open pairs a meter with a named
 * view and expects a table in that content. The runtime is shut down after every test.
 */
package com.tridium.niagaratenantbilling.ui.dynamicpx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.ui.scheduler.BSchedulerEx;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BLabel;
import javax.baja.ui.table.BTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The meter's history views and the module's px views, opened in the Workbench shell. */
class BDynamicPxHistoryViewTest
{
  @TempDir File home;
  BTenantBillingService service;
  BNiagaraWbShell shell;

  @BeforeEach
  void boot()
  {
    service = TestStation.boot(home);
    shell = new BNiagaraWbShell();
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void meterHistoryTableShowsThatMetersHistory()
  {
    BUtility power = TestStation.utility("Power");
    BMeter m1 = TestStation.meter(power, "M1", new BFlatRateMeter(), "/dev/m1");
    BMeter m2 = TestStation.meter(power, "M2", new BFlatRateMeter(), "/dev/m2");
    // No readings are ever written under /dev/none, so this meter's history id names no history.
    BMeter m3 = TestStation.meter(power, "M3", new BFlatRateMeter(), "/dev/none");
    BAbsTime start = BAbsTime.make(2024, 0, 1);
    TestStation.readings("/dev/m1", start, BRelTime.makeHours(1), 10, 12.5, 15);
    // M1 gets three hourly readings and M2 gets one, so each table's row count can be told apart.
    TestStation.readings("/dev/m2", start, BRelTime.makeHours(1), 7);

    // The export is a header row of field names followed by one tab-separated row per record, in
    // timestamp order.
    assertEquals("timestamp\tvalue\tstatus\ttrendFlags\n01-Jan-24 00:00:00\t10.0\t{ok}\t0\n"
      + "01-Jan-24 01:00:00\t12.5\t{ok}\t0\n01-Jan-24 02:00:00\t15.0\t{ok}\t0", open(m1, "historyTable").getModel().export());
    assertEquals(1, open(m2, "historyTable").getModel().getRowCount());
    // Row 1 of the summary view pairs a field name with its value in columns 0 and 1, as rowText
    // joins them.
    assertEquals("recordCount\t3", rowText(open(m1, "historySummaryView"), 1));
    // a meter whose history id names no history opens its view empty
    shell.hyperlink(BOrd.make(m3.getNavOrd(), "view:historyTable"));
    assertNull(((BComponent)content()).get("content"));
  }

  @Test
  void pxViewsOpenBoundToTheirComponent()
  {
    BComponent schedule = service.getUtilities().getTimedMeterSchedules().getDefaultTimedMeterSchedule();
    shell.hyperlink(schedule.getNavOrd());
    // The scheduler widget must hold the very slot instance of the component it was opened on, not
    // a copy.
    assertSame(schedule.get("ratePerHourSchedule"), ((BSchedulerEx)content()).getCurrentValue());

    BComponent profile = service.getAutoBilling().getDefaultAutoBillingProfile();
    shell.hyperlink(profile.getNavOrd());
    assertSame(profile.get("schedule"), ((BSchedulerEx)content()).getCurrentValue());

    shell.hyperlink(BOrd.make(service.getInvoices().getNavOrd(), "view:invoiceHistoryAuditLog"));
    // The audit log view shows the invoice group's reference pattern, which defaults to INV<REF>.
    assertEquals("INV<REF>", ((BLabel)((BComponent)content()).get("invoiceReference")).getText());
  }

  private BTable open(BMeter meter, String view)
  {
    shell.hyperlink(BOrd.make(meter.getNavOrd(), "view:" + view));
    // The cast assumes the view's content holds a table under the name content; the empty view in
    // the first test has none.
    return (BTable)((BComponent)content()).get("content");
  }

  private Object content() { return shell.getActiveView().get("content"); }

  private static String rowText(BTable table, int row)
  {
    // Joins only the first two columns, the name and the value, with a tab.
    return table.getModel().getValueAt(row, 0) + "\t" + table.getModel().getValueAt(row, 1);
  }
}
