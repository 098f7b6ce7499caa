/*
 * Boots a fresh station in a JUnit temporary directory for each test and checks the billing
 * service as it comes up: its worker and groups running, its unlicensed fault state, tenant ids
 * and how disabling spreads down an owner's tree, which groups accept which children, and how
 * invoice references count from a minimum.
 */
package com.tridium.niagaratenantbilling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGroup;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.sys.Nre;

import java.io.File;
import java.io.StringWriter;

import javax.baja.file.FilePath;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BStatus;
import javax.baja.sys.BLong;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The service as the station starts it: its tree, licence, hierarchy rules and invoice numbers. */
class BTenantBillingServiceTest
{
  @TempDir File home;
  BTenantBillingService service;

  @BeforeEach
  void boot()
  {
    Nre.boot(home);
    service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void startsItsGroupsAndIsRefusedItsLicence() throws Exception
  {
    // The assertions expect every group listed here to be running right after boot.
    assertTrue(service.getWorker().isRunning());
    assertTrue(service.getAutoBilling().getDefaultAutoBillingProfile().isRunning());
    assertTrue(service.getUtilities().getTimedMeterSchedules().getDefaultTimedMeterSchedule().isRunning());
    assertTrue(service.getTemplates().isRunning());
    assertTrue(service.getInvoices().isRunning());
    // A fresh service is expected to be unlicensed and in fault, and its spy output reports the
    // same state with no tenant limit.
    assertFalse(service.isLicensed());
    assertTrue(service.getStatus().isFault());

    StringWriter out = new StringWriter();
    service.spy(new SpyWriter(out, new FilePath("!")));
    assertTrue(out.toString().contains("License State: not licensed"), out.toString());
    assertTrue(out.toString().contains("Tenant Limit: none"), out.toString());
  }

  @Test
  void tenantsGetIdsAndDisablingAnOwnerDisablesWhatIsBelowIt()
  {
    BOwner owner = new BOwner();
    service.getOwners().add("Owner1", owner);
    BTenant t1 = new BTenant();
    BTenant t2 = new BTenant();
    owner.add("Tenant1", t1);
    owner.add("Tenant2", t2);
    BContract contract = new BContract();
    t1.add("Contract1", contract);
    // Ids follow the order in which tenants are added: the first is T1, the second T2, and both
    // count toward the current tenant count.
    assertEquals("T1", t1.getId());
    assertEquals("T2", t2.getId());
    assertEquals(2, service.getCurrentTenantCount());

    // Disabling the owner reaches two levels down, to the tenant and its contract; enabling it
    // again brings the contract back to ok.
    owner.setEnabled(false);
    assertTrue(t1.getStatus().isDisabled());
    assertTrue(contract.getStatus().isDisabled());
    owner.setEnabled(true);
    assertEquals(BStatus.ok, contract.getStatus());

    // A tenant disabled on its own stays disabled after its owner is disabled and enabled again.
    t2.setEnabled(false);
    owner.setEnabled(false);
    owner.setEnabled(true);
    assertTrue(t2.getStatus().isDisabled(), "a disabled tenant stays disabled");
  }

  @Test
  void componentsOnlyGoUnderTheirParents()
  {
    // A group that does not take a type refuses it with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> service.getUtilities().add("Tenant1", new BTenant()));
    assertThrows(IllegalArgumentException.class, () -> service.getOwners().add("Contract1", new BContract()));
  }

  @Test
  void invoiceReferencesCountFromTheMinimum()
  {
    BInvoiceGroup invoices = service.getInvoices();
    // With "INV<REF>-<TENANT>" and a minimum of 100, the first fresh reference takes 101 and the
    // tenant id, giving "INV101-T7"; each call advances the number, so the next is 102.
    invoices.setInvoiceReference("INV<REF>-<TENANT>");
    invoices.setMinimumInvoiceNumber(BLong.make(100));
    assertEquals("INV101-T7", invoices.getFreshInvoiceReference("T7"));
    assertEquals("INV102-T8", invoices.getFreshInvoiceReference("T8"));
    // A lower minimum leaves the current number at 102; only resetInvoiceNumber goes back to the
    // minimum, so the next reference is 51.
    invoices.setMinimumInvoiceNumber(BLong.make(50));
    assertEquals(102, invoices.getCurrentInvoiceNumber(), "a lower minimum leaves the number");
    invoices.resetInvoiceNumber();
    assertEquals("INV51-T7", invoices.getFreshInvoiceReference("T7"));
  }
}
