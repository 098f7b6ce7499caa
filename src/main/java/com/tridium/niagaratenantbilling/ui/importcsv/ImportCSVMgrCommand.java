/*
 * Lets a Workbench manager import components from a CSV file the user picks. The command reads the
 * whole file as text and takes the manager model's first new type as the kind of component to
 * create. It submits an import job to the tenant billing service found from the shell's active
 * ord, then polls the job once a second until it completes. Finally it shows every job log item in
 * a read-only report dialog.
 */
package com.tridium.niagaratenantbilling.ui.importcsv;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.importcsv.BImportCSVJob;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.naming.BOrd;
import javax.baja.sync.BProxyComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;

/**
 * ImportCSVMgrCommand is a Workbench manager command object
 * that imports components from a chosen CSV file by submitting an import job.
 */
public final class ImportCSVMgrCommand extends MgrController.MgrCommand
{

  private static final Lexicon lex = Lexicon.make(BTenantBillingService.class);
  private BComponent parentComp;

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public ImportCSVMgrCommand(BAbstractManager owner, BComponent comp)
  {
    // The lexicon key names this command and supplies its display text; other keys under the same
    // prefix give the chooser title and report title.
    super(owner, lex, "commands.importFromCsv");
    // The file ord is resolved against this component, and its slot path becomes the job's import
    // target.
    this.parentComp = comp;
  }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////
  public final CommandArtifact doInvoke() throws Exception
  {
  // open the file chooser
    try
    {
      BFileChooser fc = BFileChooser.makeOpen(getOwner());
      fc.setTitle(lex.getText("commands.importFromCsv.fileChooseTitle"));
      BOrd ord = fc.show();

      // A null ord means the chooser was cancelled, so nothing is imported and no busy state is
      // entered.
      if (!ord.isNull())
      {
      // import the file
        try
        {
          // Busy is entered here and always left in the finally block below, even when submission
          // or polling throws.
          getOwner().enterBusy();
          BIFile file = (BIFile)ord.resolve(this.parentComp).get();
          String txt = FileUtil.readString(file);

        // get the type of component to create
          BAbstractManager mgr = (BAbstractManager)getOwner();
          // Only the first new type is used; an empty type array throws and lands in the general
          // catch below, which logs it and shows an error dialog.
          BObject obj = mgr.getModel().getNewTypes()[0].newInstance();
          BTypeSpec typeSpec = BTypeSpec.make(obj.getType());

        // submit a new job to import the data
          BImportCSVJob job = new BImportCSVJob(parentComp.getSlotPathOrd(), txt, typeSpec);
          // The service is found relative to the shell's active ord; submitting returns an ord for
          // the new job, which is resolved below.
          BOrd newJobOrd = ((BTenantBillingService)BOrd.make(BWbShell.getWbShell(mgr).getActiveOrd(), "service:niagaraTenantBilling:TenantBillingService").get()).submitImportJob(job);

          // sync the component space to ensure the new job is visible
          try
          {
            ((BProxyComponentSpace)this.parentComp.asComponent().getComponentSpace()).sync();
          }
          catch (Exception e)
          {
            TenantBillingToolkit.log.error("Error trying to refresh component space", e);
          }

          // wait for the job to complete, polling once a second
          BImportCSVJob completedJob = (BImportCSVJob)newJobOrd.resolve(this.parentComp).get();
          // Each pass renews the lease on the job proxy, so the state checked on the next pass is
          // refreshed from the station.
          completedJob.lease();
          while (!completedJob.getJobState().isComplete())
          {
            try
            {
              Thread.sleep(1000);
              // lease it again
              completedJob.lease();
            }
            catch (Exception e)
            {
              TenantBillingToolkit.log.error("Error waiting for job to complete", e);
              // Leaving the loop early still reads and shows whatever log entries exist so far.
              break;  // stop waiting and show what the log has so far
            }
          }

          // now output the results to the screen
          StringBuffer strBuf = new StringBuffer();

          // The job log is stored as an encoded string; each decoded item becomes one line of the
          // report.
          JobLog log = JobLog.decode(completedJob.readLog().getString());
          JobLogItem[] items = log.getItems();
          for (int i = 0; i < items.length; i++)
          {
            JobLogItem item = items[i];
            strBuf.append(item.toString() + '\n');
          }

          BTextEditor editor = new BTextEditor(strBuf.toString(), false);
          BDialog.open(getOwner(), lex.getText("commands.importFromCsv.report"), new BScrollPane(editor), BDialog.OK);

        } 
        catch (ServiceNotFoundException e)
        {
          TenantBillingToolkit.log.error("Job service not found when trying to submit Import CSV job", e);
          BDialog.error(getOwner(), e.toString());
        }
        catch (Exception e)
        {
          TenantBillingToolkit.log.error("Error submitting Import CSV job", e);
          BDialog.error(getOwner(), e.toString());
        }
        finally
        {
          getOwner().exitBusy();
        }

      } // if (!ord.isNull())

    } // try
    catch (Exception e)
    {
      // Failures here, such as from the file chooser, are only logged and show no dialog.
      TenantBillingToolkit.log.error("Error importing from CSV", e);
    }
    // Returning null means the command leaves no undoable artifact.
    return null;
  }

}
