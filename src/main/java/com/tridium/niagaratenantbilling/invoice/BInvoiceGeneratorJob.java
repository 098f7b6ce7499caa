/*
 * Generates invoices by running every child step component, handing each one the job, a lexicon
 * and the context captured when the job started. doRun only stores that context and posts the job
 * to the tenant billing service's worker, which later calls run, so run depends on doRun having
 * set the context first. Without a license, the job logs the current tenant and utility counts
 * against their limits and fails. The job succeeds only if every step returns true.
 */
package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.data.BIDataValue;
import javax.baja.job.BJob;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public final class BInvoiceGeneratorJob
  extends BJob
  implements Runnable
{
  
  public final BAbsTime getStartDate() { return (BAbsTime)get(startDate); }
  public final void setStartDate(BAbsTime v) { set(startDate, v, null); }
  /**
   * Defaults are computed once, when the class loads: start is one day and one month before that
   * time, and end is one day before.
   */
  public static final Property startDate = newProperty(0, BAbsTime.now().prevDay().prevMonth(), makeDateFacets());
  
  public final BAbsTime getEndDate() { return (BAbsTime)get(endDate); }
  public final void setEndDate(BAbsTime v) { set(endDate, v, null); }
  public static final Property endDate = newProperty(0, BAbsTime.now().prevDay(), makeDateFacets());
  
  public final double getAdjustment() { return getDouble(adjustment); }
  public final void setAdjustment(double v) { setDouble(adjustment, v, null); }
  public static final Property adjustment = newProperty(0, 0.0D, null);
  
  public final String getAdjustmentDescription() { return getString(adjustmentDescription); }
  public final void setAdjustmentDescription(String v) { setString(adjustmentDescription, v, null); }
  public static final Property adjustmentDescription = newProperty(0, "", BFacets.make("multiLine", BBoolean.make(true)));
  
  // Type ---------------------------------------------------------------
  
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceGeneratorJob.class);
  
  /**
   * Shows the date only, hiding time, seconds and time zone.
   */
  public static final BFacets makeDateFacets() { return BFacets.make(new String[] { "showDate", "showTime", "showSeconds", "showTimeZone" }, new BIDataValue[] { BBoolean.TRUE, BBoolean.FALSE, BBoolean.FALSE, BBoolean.FALSE }); }
  
  /**
   * Set on the calling thread in doRun and read on the worker thread in run, for messages and date
   * formatting.
   */
  private Context lastContext;
  
  public void doRun(Context cx)
  {
    lastContext = cx;
    BTenantBillingService service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
    service.getWorker().post(this);
  }
  
  /**
   * Cancel takes no action, so a job already posted keeps running.
   */
  public void doCancel(Context cx) {}
  
  public void run()
  {
    try
    {
      BTenantBillingService service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
      if (service.isLicensed()) {
        boolean allGood = true;
        BInvoiceGeneratorJobStep[] steps = getChildren(BInvoiceGeneratorJobStep.class);
        Lexicon lex = Lexicon.make(getType().getModule(), lastContext);
        // No step children means nothing to invoice; the thrown exception is caught below and
        // fails the job.
        if (steps.length == 0) {
          throw new Exception(lex.getText("invoicejob.noContracts"));
        }
        log().success(lex.getText("invoicejob.startDate") + ": " + getStartDate().toDateString(lastContext));
        log().success(lex.getText("invoicejob.endDate") + ":   " + getEndDate().toDateString(lastContext));
        
        // Every step runs, even after an earlier one failed
        for (int i = 0; i < steps.length; i++) {
          if (!steps[i].run(this, lex, lastContext)) {
            allGood = false;
          }
        }
        // A single false step result fails the whole job.
        if (allGood)
        {
          success();
        }
        else
        {
          failed(null);
        }
      }
      else
      {
        Lexicon lex = Lexicon.make(getType().getModule(), lastContext);
        log().failed(lex.getText("invoicejob.notLicensed"));
        // A limit of zero or less is not reported.
        if (BTenantBillingService.getTenantLimit() > 0) {
          log().failed(lex.getText("invoicejob.licenseTenantCount") + ": " + String.valueOf(service.getCurrentTenantCount()) + '/' + String.valueOf(BTenantBillingService.getTenantLimit()));
        }
        if (BTenantBillingService.getUtilityLimit() > 0) {
          log().failed(lex.getText("invoicejob.licenseUtilityCount") + ": " + String.valueOf(service.getCurrentUtilityCount()) + '/' + String.valueOf(BTenantBillingService.getUtilityLimit()));
        }
        failed(null);
      }
    } catch (Exception e) {
      // Only the cause passed to failed carries the exception; the log line has none.
      TenantBillingToolkit.log.error("Error creating the invoice");
      failed(e);
    }
  }
}
