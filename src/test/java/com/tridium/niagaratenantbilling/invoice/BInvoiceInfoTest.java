/*
 * Checks the invoice info component that the service builds from an invoice record and adds as its
 * own child. Each test boots a station, builds the shared contract from InvoiceExtensionsTest,
 * bills it and hands the latest invoice to addInvoiceInfo. The first test reads the info's totals,
 * tax, tenant and contract copies, meter records and slot facets. The second watches the info
 * remove itself once no subscriber holds it.
 */
package com.tridium.niagaratenantbilling.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.sys.Subscriber;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The invoice view's component: what addInvoiceInfo builds from an invoice, and how long it stays. */
class BInvoiceInfoTest
{
  @TempDir File home;
  BTenantBillingService service;
  BContract contract;

  @BeforeEach
  void boot() throws Exception
  {
    // The contract fixture uses the booted service and writes its px file into the same home, so
    // boot comes first.
    service = TestStation.boot(home);
    contract = InvoiceExtensionsTest.contract(home);
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void totalsPerUtilityKindWithAndWithoutTax()
  {
    // Electric: 48 hours × 4 kWh = 192 kWh at 0.25, which is 48. Water: 48 m3 billed at 50 % is
    // 24, at 2 that is 48. Adding the fee of 4 gives 100, so 10 % tax is 10 and the total is 110.
    contract.getManagementFee().setValue(4);
    contract.getTaxRatePercentage().setValue(10);
    assertTrue(InvoiceExtensionsTest.bill(contract), contract.getLastFailureCause());
    BInvoiceInfo info = service.addInvoiceInfo(InvoiceExtensionsTest.lastInvoice(contract));
    // The first info takes the name ViewInvoice; the next one added gets ViewInvoice1.
    assertSame(info, service.get("ViewInvoice"));
    assertEquals(192, info.getTotalElectricHoursUsed(), 1e-9);
    assertEquals(48, info.getTotalElectricCharge(), 1e-9);
    assertEquals(24, info.getTotalWaterHoursUsed(), 1e-9, "half of 48 m3");
    assertEquals(48, info.getTotalWaterCharge(), 1e-9);
    assertEquals(0, info.getTotalGasCharge(), 1e-9);
    assertEquals(10, info.getTax(), 1e-9, "10 % of 48 + 48 + 4");
    assertEquals(110, info.getTotal(), 1e-9);
    assertEquals("T1", info.getTenant().getId());
    assertEquals(contract.getInvoiceFilter(), info.getContract().getInvoiceFilter(), "its contract copy filters the contract's invoices");
    BMeter water = (BMeter)info.getMeters().get("water");
    assertEquals("INV1", ((BMeterHistoryRecord)water.get("record")).getInvoiceReference());
    assertEquals("2", info.getSlotFacets(BInvoiceInfo.total).get("precision").toString());
    assertEquals("kWh", info.getSlotFacets(BInvoiceInfo.totalElectricHoursUsed).get("units").toString());

    // Billing again with tax off produces INV2, whose total is 48 + 48 + 4 with no tax.
    contract.setIncludeTax(false);
    assertTrue(InvoiceExtensionsTest.bill(contract), contract.getLastFailureCause());
    BInvoiceInfo untaxed = service.addInvoiceInfo(InvoiceExtensionsTest.lastInvoice(contract));
    assertEquals("ViewInvoice1", untaxed.getName());
    assertEquals(48, untaxed.getTotalWaterCharge(), 1e-9, "only the meter records of its own invoice");
    assertEquals(0, untaxed.getTax(), 1e-9);
    assertEquals(100, untaxed.getTotal(), 1e-9);
  }

  @Test
  void removesItselfAfterItsLingerTimeUnlessAViewSubscribes() throws Exception
  {
    assertTrue(InvoiceExtensionsTest.bill(contract), contract.getLastFailureCause());
    BInvoiceInfo left = service.addInvoiceInfo(InvoiceExtensionsTest.lastInvoice(contract));
    BInvoiceInfo kept = service.addInvoiceInfo(InvoiceExtensionsTest.lastInvoice(contract));
    // left ends unsubscribed, while kept is subscribed again after its first unsubscribe.
    Subscriber view = new Subscriber();
    view.subscribe(left);
    view.unsubscribe(left);
    view.subscribe(kept);
    view.unsubscribe(kept);
    view.subscribe(kept);
    long start = System.currentTimeMillis();

    // Waits 20 s, then polls every 100 ms for left to stop running, until 30 s have passed since
    // the start.
    Thread.sleep(20000);
    assertSame(left, service.get(left.getName()), "still there 20 s after the view left");
    while (left.isRunning() && System.currentTimeMillis() - start < 30000) Thread.sleep(100);
    assertNull(service.get(left.getName()), "gone after its 25 s linger time");
    assertTrue(kept.isRunning(), "a view that came back keeps it");
  }
}
