package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.contract.BContract;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

/** Bills a contract as a step of the invoice job does behind its licence check. */
public final class TestBilling
{
  /** Runs a job step for the contract from start to end; true when it billed. */
  public static boolean bill(BContract contract, BAbsTime start, BAbsTime end)
  {
    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    job.setStartDate(start);
    job.setEndDate(end);
    BInvoiceGeneratorJobStep step = new BInvoiceGeneratorJobStep(contract.getHandleOrd());
    job.add("step", step);
    Sys.getStation().add("billing?", job);
    try
    {
      return step.run(job, Lexicon.make(BInvoiceGeneratorJob.class), null);
    }
    finally
    {
      Sys.getStation().remove(job);
    }
  }

  private TestBilling() {}
}
