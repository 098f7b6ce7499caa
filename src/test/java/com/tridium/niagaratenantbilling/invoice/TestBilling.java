package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.contract.BContract;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

/** Bills a contract as a step of the invoice job does behind its licence check. */
public final class TestBilling
{
  /** Runs a job step for the contract from start to end, then the extensions; true when it billed. */
  public static boolean bill(BContract contract, BAbsTime start, BAbsTime end, BInvoiceGeneratorExtension... extensions)
  {
    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    job.setStartDate(start);
    job.setEndDate(end);
    job.add("step", new BInvoiceGeneratorJobStep(contract.getHandleOrd()));
    // The trailing ? gives each extension a unique slot name.
    for (BInvoiceGeneratorExtension e : extensions) job.add("extension?", e);
    return run(job);
  }

  /** Runs the job's first step as the job does, the job mounted in the station. */
  static boolean run(BInvoiceGeneratorJob job)
  {
    // The step needs its job mounted in the station. A job that is already mounted is reused as it
    // is.
    if (job.getParent() == null) Sys.getStation().add("job?", job);
    BInvoiceGeneratorJobStep step = ((BInvoiceGeneratorJobStep[])job.getChildren(BInvoiceGeneratorJobStep.class))[0];
    // Only the first step runs, called directly. The job's own run and its licence check are
    // skipped, and the job never completes.
    return step.run(job, Lexicon.make(BInvoiceGeneratorJob.class), null);
  }

  private TestBilling() {}
}
