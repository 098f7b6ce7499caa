/*
 * Provides the shared base for the tenant billing managers. It shows a table of components of one
 * type, with a path column, a name column that turns read-only for frozen properties, and any
 * columns a subclass supplies through getComponentColumns. Two flags set in the constructor decide
 * whether the Controller adds the CSV import and export commands and the invoice generation
 * command, and subclasses change them with the setters in their own constructors. The invoice
 * command runs a wizard seeded from defaultJob, submits a new job to the tenant billing service
 * and starts a progress worker on the result. SimpleMgrState carries defaultJob between manager
 * instances of the same type.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.tridium.niagaratenantbilling.ui.importcsv.ImportCSVMgrCommand;
import com.tridium.niagaratenantbilling.ui.wizard.InvoiceGenerationProgressWorker;
import com.tridium.niagaratenantbilling.ui.wizard.InvoiceGenerationWizardModel;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.workbench.file.BExportDialog;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.wizard.BWizard;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * BSimpleAbstractManager is the super class for the custom managers used in
 * the tenant billing tool, contains basic details about the manager showed as required
 * by sub class managers.
 *
 */
public abstract class BSimpleAbstractManager extends BAbstractManager
  {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  // cached class literals

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleAbstractManager.class);

    /**
     * Command labels such as "commands.export" and "commands.invoicegeneration" are looked up in
     * this lexicon for every subclass, because the commands are built here.
     */
    protected static final Lexicon lex = Lexicon.make(BSimpleAbstractManager.class);

////////////////////////////////////////////////////////////////
//  Class
////////////////////////////////////////////////////////////////

    // inner classes and columns
    ///////////////////////////////////////////////////////////////////////////
    class Controller extends MgrController
    {
      /**
       * Base commands come first, then import and export, then generate invoice. The same flags
       * the constructor checked decide what is appended, so the objects appended are the ones the
       * constructor created.
       */
      protected MgrController.IMgrCommand[] makeCommands()
      {
        IMgrCommand[] cmds = super.makeCommands();
        if (owner.includeImportExportCommands)
        {
          cmds = append(cmds, new IMgrCommand[] {importFromCsvCmd, exportCmd});
        }
        if (owner.includeGenerateInvoiceCommand)
        {
          cmds = append(cmds, new IMgrCommand[] {generateInvoiceCmd});
        }
        return cmds;
      }

      /**
       * A double-click moves the shell to the clicked component. It does nothing when the row has
       * no component or the manager has no shell.
       */
      public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col)
      {
        BComponent comp = table.getComponentAt(row);
        BWbShell shell = owner.getWbShell();
        if (comp == null || shell == null) { return; }
        shell.hyperlink(comp.getNavOrd());
      }

      /**
       * After the base refresh, the invoice command is enabled only while at least one row is
       * selected, because the wizard is fed the selected components. The step is skipped when the
       * command was never created.
       */
      public void updateCommands()
      {
        super.updateCommands();
        if (generateInvoiceCmd != null && owner.includeGenerateInvoiceCommand)
        {
          BMgrTable table = getManager().getModel().getTable();
          boolean enableGenerateInvoice = (table != null && !table.getSelection().isEmpty());
          generateInvoiceCmd.setEnabled(enableGenerateInvoice);
        }
      }

      /**
       * The enclosing manager, whose flags decide which commands this controller creates and
       * lists.
       */
      final BSimpleAbstractManager owner;
      private ImportCSVMgrCommand importFromCsvCmd;
      private ExportMgrCommand exportCmd;
      private InvoiceGenerationCommand generateInvoiceCmd;

      Controller(BSimpleAbstractManager mgr)
      {
        super(mgr);
        owner = BSimpleAbstractManager.this;
        if (owner.includeImportExportCommands)
        {
          // The import command is bound to the component loaded in the manager at the moment the
          // controller is built.
          this.importFromCsvCmd = new ImportCSVMgrCommand(mgr, (BComponent)owner.getCurrentValue());
          importFromCsvCmd.setFlags(15);
          this.exportCmd = owner.new ExportMgrCommand();
          exportCmd.setFlags(15);
        }
        if (owner.includeGenerateInvoiceCommand)
        {
          generateInvoiceCmd = owner.new InvoiceGenerationCommand();
          generateInvoiceCmd.setFlags(15);
        }
        else
        {
          // Null marks the command as absent, and updateCommands checks for it before enabling.
          generateInvoiceCmd = null;
        }
      }
    }

    ///////////////////////////////////////////////////////////////////////////
    public class ExportMgrCommand extends MgrController.MgrCommand
    {
      public ExportMgrCommand()
      {
        super(BSimpleAbstractManager.this, lex, "commands.export");
        owner = BSimpleAbstractManager.this;
      }
      public CommandArtifact doInvoke() throws Exception
      {
        // Exports the rows of the manager's export table through the workbench export dialog. The
        // null return means there is nothing to undo.
        BExportDialog.invoke(owner, owner.getExportTable().getModel().export(), false);
        return null;
      }
      final BSimpleAbstractManager owner;
    }

    ///////////////////////////////////////////////////////////////////////////
    protected class Model extends MgrModel
    {
      /**
       * This method is final, so every subclass gets path and name first, followed by
       * getComponentColumns. For example, BTemplateManager yields path, name, px file.
       */
      protected final MgrColumn[] makeColumns()
      {
        return owner.appendColumns(
          new MgrColumn[]
          {
            owner.colPath,
            owner.colName,
          },
          owner.getComponentColumns()
        );
      }

      /**
       * One type, from getComponentNewType, is both the only type listed and the only type offered
       * for New.
       */
      public Type[] getIncludeTypes()
      {
        return new Type[] { owner.getComponentNewType() };
      }

      public MgrTypeInfo[] getNewTypes()
      {
        return MgrTypeInfo.makeArray(owner.getComponentNewType());
      }

      protected String makeTableTitle()
      {
        // The title is the friendly form of the type name, so a type named TimedMeterSchedule
        // becomes "Timed Meter Schedule".
        return TextUtil.toFriendly(owner.getComponentNewType().getTypeName());
      }

      protected Model(BSimpleAbstractManager mgr)
      {
        super(mgr);
        owner = BSimpleAbstractManager.this;
      }
      final BSimpleAbstractManager owner;
    }

    ///////////////////////////////////////////////////////////////////////////
    public class InvoiceGenerationCommand extends MgrController.MgrCommand
    {
      public InvoiceGenerationCommand()
      {
        super(BSimpleAbstractManager.this, lex, "commands.invoicegeneration");
        owner = BSimpleAbstractManager.this;
      }
      public CommandArtifact doInvoke() throws Exception
      {
        // The command reuses defaultJob and strips its step children first, so the wizard starts
        // from the job's settings without leftover steps.
        BInvoiceGeneratorJob job = owner.defaultJob;

        // clear steps that might be on the default job
        BInvoiceGeneratorJobStep[] steps = job.getChildren(BInvoiceGeneratorJobStep.class);
        for(int i=0; i < steps.length; i++)
          job.remove(steps[i]);

        // The wizard model gets the loaded component, the selected rows and defaultJob. isFinished
        // is read right after open returns, and when the wizard was not finished nothing is
        // submitted.
        InvoiceGenerationWizardModel model = new InvoiceGenerationWizardModel(owner, (BComponent)owner.getCurrentValue(), owner.getModel().getTable().getSelectedComponents(), owner.defaultJob);
        BWizard.open(owner, model);

        if (!model.isFinished())
        {
          return null;
        }
        else
        {
          BComponent service = null;
          BInvoiceGeneratorJob submittedJob = null;

          try
          {
            // Busy is entered before the lookup and submission and cleared in finally, so it is
            // reset even when the lookup, a cast or the submission throws.
            owner.enterBusy();

            // Submit the job to the tenant billing service
            service = (BComponent)BOrd.make("service:niagaraTenantBilling:TenantBillingService").get(owner.getCurrentValue());

            // A fresh job is filled from the wizard and submitted, and the service returns the ord
            // of the submitted job.
            BInvoiceGeneratorJob newJob = new BInvoiceGeneratorJob();
            model.updateJob(newJob);
            BOrd jobOrd = ((BTenantBillingService)service).submitInvoiceGeneration(newJob);
            // A copy of the submitted job becomes the new defaultJob, so the next run starts from
            // these settings; its steps are removed again when the command next runs.
            owner.defaultJob = (BInvoiceGeneratorJob)newJob.newCopy();
            //Get and start the job progress worker
            service.getComponentSpace().sync();
            // The ord is resolved against the service after the component space is synced, so the
            // newly submitted job can be found.
            submittedJob = (BInvoiceGeneratorJob)jobOrd.get(service);
          }
          catch (Exception e)
          {
            // Any failure is logged and shown in a dialog. submittedJob then stays null, so no
            // progress worker starts.
            TenantBillingToolkit.log.error("Attempting to keep track of Job", e);
            BDialog.error(owner, e.toString());
          }
          finally
          {
            owner.exitBusy();
          }

          if (model.isFinished() && submittedJob != null)
          {
            // The progress worker follows the job resolved from the submission ord.
            InvoiceGenerationProgressWorker.start(owner, submittedJob);
          }
          return null;
        }
      }
      final BSimpleAbstractManager owner;
    }

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

  public BSimpleAbstractManager()
  {
    // Defaults are import/export on and invoice off. Subclass constructors run after this one and
    // may change them.
    colPath = new MgrColumn.Path(2);
    colName = new CustomName();
    includeImportExportCommands = true;
    includeGenerateInvoiceCommand = false;
    defaultJob = new BInvoiceGeneratorJob();
  }

  protected MgrModel makeModel()  { return new Model(this); }
  protected MgrController makeController()  { return new Controller(this); }

  protected MgrState makeState()  { return new SimpleMgrState(); }

  protected Type getComponentNewType() { return BComponent.TYPE; }
  protected MgrColumn[] getComponentColumns() { return new MgrColumn[0]; }

  /**
   * Neither input is changed. For example, path and name (2 columns) plus status and enabled (2
   * columns) give a new 4-element array in that order.
   */
  protected final MgrColumn[] appendColumns(MgrColumn[] a, MgrColumn[] b)
  {
    Array arr = new Array(MgrColumn.class, a.length + b.length);
    arr.addAll(a);
    arr.addAll(b);
    return (MgrColumn[])arr.trim();
  }

  protected void setIncludeImportExportCommands(boolean include)
  {
    this.includeImportExportCommands = include;
  }

  protected void setIncludeGenerateInvoiceCommand(boolean include)
  {
    this.includeGenerateInvoiceCommand = include;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  protected MgrColumn colPath;
  protected MgrColumn colName;

  /**
   * Read by the Controller when it creates and lists its commands. The subclass constructors set
   * them through the setters right after this constructor runs.
   */
  private boolean includeImportExportCommands;
  private boolean includeGenerateInvoiceCommand;
  /**
   * Template job for the invoice wizard. It is replaced by a copy after each submission and handed
   * in and out by SimpleMgrState.
   */
  private BInvoiceGeneratorJob defaultJob;

  ////////////////////////////////////////////////////////////////
  // Class
  ////////////////////////////////////////////////////////////////

      /**
      * Special version of Name column which allows for freezing the name column
      * (i.e. no editing allowed when a component's property on its parent is frozen)
      */
      static private class CustomName extends MgrColumn.Name
      {
        public CustomName() { super(); }
        public CustomName(int flags) { super(flags); }

        /**
         * Builds the base editor, then makes it read-only if any edited row's target sits in a
         * frozen property of a non-null parent. Rows without a target or parent are skipped, and
         * the loop stops at the first frozen row.
         */
        public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor editor)
        {
          BWbEditor ed = super.toEditor(rows, col, editor);
          // The flag is reset on each call, so an earlier frozen result does not carry over to a
          // new set of rows.
          frozen = false;

          BComponent comp_parent;

          // Determines if child property is frozen or not
          for (int i = 0; i < rows.length; i++)
          {
            if ((rows[i].getTarget() != null))
            {
              comp_parent = (BComponent)rows[i].getTarget().getParent();
              if (comp_parent != null)
              {
                if (rows[i].getTarget().getPropertyInParent().isFrozen())
                {
                  frozen = true;
                  break;
                }
              }
            }
          }

          ed.setReadonly(frozen);
          return ed;
        }

        /**
         * The column is read-only when the most recent toEditor call found a frozen row; otherwise
         * the base rule applies. The flag lives on the column instance, so it keeps that last
         * result until the next toEditor.
         */
        public boolean isReadonly()
        {
          if (!frozen)
            return super.isReadonly();

          return true;
        }

        private boolean frozen = false;    // Indicates that the child property on the parent is frozen
      }

      private static class SimpleMgrState extends MgrState
      {
        /**
         * Starts as a fresh job, so a manager restored before any save gets an empty default job.
         */
        private BInvoiceGeneratorJob defaultJob = new BInvoiceGeneratorJob();

        /**
         * Restoring hands the manager the very job object held here, and saving stores the
         * manager's current one. Wizard settings therefore carry over between manager instances of
         * the same type.
         */
        protected void restoreForType(BAbstractManager mgr)
        {
          super.restoreForType(mgr);
          ((BSimpleAbstractManager)mgr).defaultJob = defaultJob;
        }

        protected void saveForType(BAbstractManager mgr)
        {
          super.saveForType(mgr);
          defaultJob = ((BSimpleAbstractManager)mgr).defaultJob;
        }


        private SimpleMgrState() {}
      }



}
