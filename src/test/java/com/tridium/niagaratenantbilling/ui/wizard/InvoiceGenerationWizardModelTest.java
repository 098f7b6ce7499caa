/*
 * Checks the invoice generation wizard as the contract manager's command opens it. A tenant gets
 * three contracts with no meters, one of them disabled, and the wizard is opened on all three with
 * an earlier job whose settings seed its pages. A start date later than the end date must stop the
 * wizard from finishing. A finished wizard's updateJob must copy the dates, adjustment and
 * description, replace the job's extensions with copies of the chosen ones, and add one step per
 * enabled contract in the order given.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BCreatePdfExtension;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.tridium.niagaratenantbilling.invoice.BSendEmailExtension;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.ui.manager.BContractManager;
import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.ui.wizard.BWizard;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The invoice generation wizard on contracts chosen in the contract manager, as its command opens it. */
class InvoiceGenerationWizardModelTest
{
  @TempDir File home;
  BTenant tenant;
  BContract c1;
  BContract c2;
  BContract off;

  @BeforeEach
  void boot()
  {
    TestStation.boot(home);
    tenant = TestStation.tenant(TestStation.owner("Owner1"), "Tenant1");
    // Contracts need no meters here; only their identity and enabled state matter to the job.
    c1 = TestStation.contract(tenant, "C1", new BMeter[0], new double[0]);
    c2 = TestStation.contract(tenant, "C2", new BMeter[0], new double[0]);
    off = TestStation.contract(tenant, "Off", new BMeter[0], new double[0]);
    // The disabled contract must not get a step.
    off.setEnabled(false);
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  private InvoiceGenerationWizardModel run(BInvoiceGeneratorJob last)
  {
    BContractManager view = new BContractManager();
    // The disabled contract sits between the two enabled ones, so the test can see it skipped
    // while the order of the others is kept.
    InvoiceGenerationWizardModel wizard = new InvoiceGenerationWizardModel(view, tenant, new BComponent[] { c1, off, c2 }, last);
    // The manager view is passed both to the model and as the wizard's parent.
    BWizard.open(view, wizard);
    return wizard;
  }

  @Test
  void aStartDateAfterTheEndDateIsRefused()
  {
    BInvoiceGeneratorJob last = new BInvoiceGeneratorJob();
    // The start month argument is one above the end month's, so the start falls after the end.
    last.setStartDate(BAbsTime.make(2024, 2, 1));
    last.setEndDate(BAbsTime.make(2024, 1, 1));
    // The bad date range keeps the wizard from finishing.
    assertFalse(run(last).isFinished());
  }

  @Test
  void theJobGetsTheDatesExtensionsAndEnabledContracts()
  {
    BInvoiceGeneratorJob last = new BInvoiceGeneratorJob();
    BAbsTime start = BAbsTime.make(2024, 0, 1);
    BAbsTime end = BAbsTime.make(2024, 1, 1);
    last.setStartDate(start);
    last.setEndDate(end);
    // A negative adjustment with its description; both must reach the job unchanged.
    last.setAdjustment(-12.5);
    last.setAdjustmentDescription("credit");
    BCreatePdfExtension pdf = new BCreatePdfExtension();
    // The earlier job's PDF extension should come back as the wizard's chosen extension.
    last.add("extPdf", pdf);
    InvoiceGenerationWizardModel wizard = run(last);
    assertTrue(wizard.isFinished());

    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    // An extension already on the target job that the wizard did not choose; updateJob must remove
    // it.
    job.add("extMail", new BSendEmailExtension());  // a choice left from before is dropped
    wizard.updateJob(job);
    assertEquals(start, job.getStartDate());
    assertEquals(end, job.getEndDate());
    assertEquals(-12.5, job.getAdjustment());
    assertEquals("credit", job.getAdjustmentDescription());
    assertTrue(job.get("extPdf") instanceof BCreatePdfExtension);
    // The job gets its own copy of the extension, not the instance from the earlier job.
    assertNotSame(pdf, job.get("extPdf"));
    assertNull(job.get("extMail"));
    BInvoiceGeneratorJobStep[] steps = job.getChildren(BInvoiceGeneratorJobStep.class);
    // Three contracts were passed, but only the two enabled ones get steps, c1 first and c2
    // second, each pointing at its contract by handle ord.
    assertEquals(2, steps.length);
    assertEquals(c1.getHandleOrd(), steps[0].getContract());
    assertEquals(c2.getHandleOrd(), steps[1].getContract());
  }
}
