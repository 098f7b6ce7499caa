package com.tridium.niagaratenantbilling.ui.wizard;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.gx.BColor;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.ui.BDialog;
import javax.baja.ui.BProgressDialog;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BAbstractManager;

/**
 * InvoiceGenerationProgressWorker, waits for an invoice generation
 * job to complete and collects its log.
 * 
 *
 */
public final class InvoiceGenerationProgressWorker
   extends BProgressDialog.Worker
{
   private static final Lexicon lex = 
      Lexicon.make(BTenantBillingService.class);

   /**
    * Display the progress dialog.
    * 
    * @param mgr   The manager the dialogs are opened from.
    * @param job   The invoice generation job to wait for.
    */
   public final static void start(BAbstractManager mgr, BInvoiceGeneratorJob job)
   {
      // The worker owns the job reference and collects its log while the dialog is open.
      InvoiceGenerationProgressWorker worker = new InvoiceGenerationProgressWorker(mgr, job);
      // Open the dialog.
      BProgressDialog.open(mgr, lex.getText("commands.invoicegeneration.running"),
         worker);

      // Show log.
      if (!worker.isCancelled())
      {
         BTextEditor log = new BTextEditor(worker.getLog(), false);
         BDialog.open(mgr, lex.getText("commands.invoicegeneration.log"),
             new BScrollPane(log), BDialog.OK);
      }
   }   

   /**
    * Subscribe to the job, wait for the job to complete and
    * collect its log.
    */
   public final void doRun()
   {
      // The job gives no percentage, so the bar only shows that work is running.
      getDialog().getProgressBar().setIndeterminate(true);
      getDialog().getProgressBar().setBackgroundBrush(BColor.cornflowerBlue.toBrush());
      getDialog().getProgressBar().setBarBrush(BColor.darkBlue.toBrush());

      updateProgress(lex.getText("commands.invoicegeneration.creating"));
      
      try
      {
         // The given job may not be loaded.
         job.loadSlots();
         
         // Registers the job for component events so its state changes reach the manager while the
         // loop below polls; the finally block always unregisters it.
         mgr.registerForComponentEvents(job);

         // Wait for job to complete.
         while (!job.getJobState().isComplete() && !isCancelled())
         {
            // Polls every 200 ms until the job completes or the user cancels.
            Thread.sleep(200);
         }
         
         // Get log of job.
         if (!isCancelled())
         {
            JobLog log = JobLog.decode(job.readLog().getString());
            JobLogItem[] logItems = log.getItems();
            for (int i = 0; i < logItems.length; i++)
            {
               buffLog.append(logItems[i] + "\n");
            }
         }

      }
      catch (Exception e)
      {
         // Failures are only logged; the log dialog then shows whatever was collected before the
         // failure.
         TenantBillingToolkit.log.error(
            "Error attempting to wait for Invoice Generation Job to complete", e);
      }
      finally
      {
         mgr.unregisterForComponentEvents(job);
      }
   } 
   
   /**
    * doCancel, allows the user to cancel the job if necessary.
    * 
    */
   public final void doCancel()
      throws Exception
   {
      // The job is cancelled first, then the flag is raised so the polling loop stops.
      job.cancel();
      // The flag is read from the worker thread, so both the write and isCancelled synchronize on
      // this worker.
      synchronized (this)
      {
         cancel = true;
      }
   }
   
   public final synchronized boolean isCancelled()
   {
      return cancel;
   }
   
   /**
    * Get the log of the job.
    * 
    * @return  The job log, as a string.
    */
   public final String getLog()
   {
      return buffLog.toString();
   }
   
   /**
    * Initialize instance variables.
    */
   private final void initFields()
   {
      cancel = false;
      // A fresh buffer for each worker; it stays empty if the run is cancelled or fails before the
      // log is read.
      buffLog = new StringBuffer();
   }
   
   /**
    * Constructor.
    */
   private InvoiceGenerationProgressWorker(BAbstractManager mgr, BInvoiceGeneratorJob job)
   {
      initFields();
      this.mgr = mgr;
      this.job = job;
   }


////////////////////////////////////////////////////////////////
// attributes
////////////////////////////////////////////////////////////////
   
   private boolean cancel;
   private BInvoiceGeneratorJob job;
   private BAbstractManager mgr;
   private StringBuffer buffLog;
}
