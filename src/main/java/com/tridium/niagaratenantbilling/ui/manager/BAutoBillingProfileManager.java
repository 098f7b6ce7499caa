/*
 * Manager view for auto billing profiles, showing each profile's schedule option, next start date,
 * next trigger time and invoice extensions. New and Edit both run the auto billing profile wizard:
 * New adds a fresh profile under the wizard's name, and Edit updates the selected profile and
 * renames it when its name changed. The controller adds a profile report command that shows the
 * text report of the selected profile. Only single selection is allowed, because Edit and the
 * report act only on the first selected component.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorExtension;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.ui.wizard.AutoBillingProfileWizardModel;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.naming.SlotPath;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.wizard.BWizard;
import javax.baja.util.TextUtil;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

/**
 * BAutoBillingProfileManager provides an interface to add, remove,
 * and edit auto billing profile components.
 */
public final class BAutoBillingProfileManager extends BSimpleAbstractManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BAutoBillingProfileManager.class);

  /**
   * @return The Type for this object instance.
   */
  public final Type getType() { return TYPE; }

  protected final MgrModel makeModel() { return new Model(this); }
  protected final MgrController makeController() { return new Controller(this); }

  public final void doLoadValue(BObject value, Context cx)
  {
    super.doLoadValue(value, cx);
    // Must come after the base load, which builds the table; single selection keeps the selected
    // component the one Edit and the report use.
    getModel().getTable().setMultipleSelection(false);
  }
  
////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  protected final Type getComponentNewType() { return BAutoBillingProfile.TYPE; }
  /**
   * The array is built once by initColumns in the constructor and returned unchanged on each call.
   */
  protected final MgrColumn[] getComponentColumns() { return cols; }

  private final void initColumns() {
    colScheduleOption = new MgrColumn.Prop(BAutoBillingProfile.scheduleOption,
      4);
    // The next start date shown is the endDate of the profile's job, reached by following the job
    // property and then the job's endDate property.
    colNextStartDate = new MgrColumn.PropPath(
      lex.getText("manager.autobillingprofile.nextStartDate"),
      new Property[] {BAutoBillingProfile.job, BInvoiceGeneratorJob.endDate},
      0);
    // The value comes from the profile's trigger schedule's nextTrigger property.
    colNextTriggerDate = new MgrColumn.PropPath(
      new Property[] {BAutoBillingProfile.schedule, BTriggerSchedule.nextTrigger},
      4);
    colExtension = new ExtensionCol();
    cols = new MgrColumn[] {
      colScheduleOption,
      colNextStartDate,
      colNextTriggerDate,
      colExtension 
    };
  }
  
  public BAutoBillingProfileManager()
  {
    // Columns must exist before the base class asks for them; the import/export and generate
    // invoice commands are switched off for this manager.
    initColumns();
    setIncludeImportExportCommands(false);
    setIncludeGenerateInvoiceCommand(false);
  }

  private MgrColumn colScheduleOption;
  private MgrColumn colNextStartDate;
  private MgrColumn colNextTriggerDate;
  private ExtensionCol colExtension;
  private MgrColumn[] cols;

////////////////////////////////////////////////////////////////
// Model
////////////////////////////////////////////////////////////////

  private class Model extends BSimpleAbstractManager.Model
  {
    /**
     * A deep subscription keeps the nested job and schedule properties read by the path columns up
     * to date.
     */
    public int getSubscribeDepth() { return 10; }
    
    public Model(BSimpleAbstractManager owner) { super(owner); }
  }

////////////////////////////////////////////////////////////////
// Controller
////////////////////////////////////////////////////////////////

  private class Controller extends BSimpleAbstractManager.Controller
  {
    private ProfileReportCmd profileReportCmd = null;
    
    public Controller(BSimpleAbstractManager owner)
    {
      super(owner);
      profileReportCmd = new ProfileReportCmd(owner);
      // The report command starts disabled until updateCommands sees a selection.
      profileReportCmd.setFlags(7);
    }
    
    public void updateCommands()
    {
      super.updateCommands();
      // With multiple selection off, this enables the report exactly when one row is selected.
      profileReportCmd.setEnabled(getSelectedRows().length > 0);
    }
    
    protected MgrController.IMgrCommand[] makeCommands()
    {
      // The report command is placed after the base manager's commands.
      return append(super.makeCommands(), new MgrController.IMgrCommand[]
      {
        profileReportCmd,
      });
    }
    
    /**
     * The wizard gets a throwaway profile for its starting values; only after it finishes is a new
     * profile filled from the wizard and added. The name is slot-escaped and given a '?' suffix,
     * so the station picks a unique name if that one is taken.
     */
    public CommandArtifact doNew(Context cx) throws Exception
    {
    // call the wizard to set the initial properties of the new component
      AutoBillingProfileWizardModel wizard = 
        new AutoBillingProfileWizardModel(BAutoBillingProfileManager.this,
        (BComponent)BAutoBillingProfileManager.this.getCurrentValue(), null, new BAutoBillingProfile());

      BWizard.open(BAutoBillingProfileManager.this, wizard);
      // A cancelled wizard adds nothing.
      if (wizard.isFinished())
      {
      // name and add component
        BAutoBillingProfile comp = new BAutoBillingProfile();
        wizard.updateProfile(comp);
        ((BComponent)BAutoBillingProfileManager.this.getCurrentValue()).add(SlotPath.escape(wizard.getProfileName()) + '?', comp, 0, BFacets.NULL, cx);
      }
      return null;
    }

    public CommandArtifact doEdit(Context cx) throws Exception
    {
    // call the wizard for the specified row
      BAutoBillingProfile comp = (BAutoBillingProfile)getSelectedComponents()[0];
      // The row index is saved so the same row can be reselected after the table reloads.
      int index = getSelectedRows()[0];

    // force it to refresh the component space
      comp.getComponentSpace().sync();
      
      // Unlike New, the wizard is given the live profile, so it starts from that profile's current
      // values.
      AutoBillingProfileWizardModel wizard =
        new AutoBillingProfileWizardModel(BAutoBillingProfileManager.this,
        (BComponent)BAutoBillingProfileManager.this.getCurrentValue(), null, comp);
        
      BWizard.open(BAutoBillingProfileManager.this, wizard);
      if (wizard.isFinished())
      {
        try
        {
          BAutoBillingProfileManager.this.enterBusy();
          // The old name is captured before the wizard values are applied, for the rename check
          // below.
          String oldName = comp.getName();

        // Rename the component if the new name is different from the old
          wizard.updateProfile(comp);
          // Names are compared in escaped form, because slot names are stored escaped; for
          // example, "North Tower" escapes to "North$20Tower". If that equals the old slot name,
          // no rename happens.
          if (!(SlotPath.escape(wizard.getProfileName()).equals(oldName)))
          {
            ((BComponent)BAutoBillingProfileManager.this.getCurrentValue()).rename(comp.getPropertyInParent(), SlotPath.escape(wizard.getProfileName()));
          }
          
          // Reload shows the changed values and any new name, and reselecting the saved index
          // keeps the edited profile selected.
          BAutoBillingProfileManager.this.getModel().getTable().reload();
          BAutoBillingProfileManager.this.getModel().getTable().getSelection().select(index);
        }
        finally
        {
          BAutoBillingProfileManager.this.exitBusy();
        }
      }
      return null;
    }
  }
  
////////////////////////////////////////////////////////////////
// Profile Report Command
////////////////////////////////////////////////////////////////
  
  private class ProfileReportCmd extends MgrController.MgrCommand
  {
    public ProfileReportCmd(BWidget owner)
    {
      super(owner, lex, "commands.profileReport");
    }
    
    public CommandArtifact doInvoke() throws Exception
    {
      try
      {
        BAutoBillingProfileManager.this.enterBusy();
        
        // Acts on the first selected profile; any failure, including an empty selection, is logged
        // and shows no dialog.
        BAutoBillingProfile profile = (BAutoBillingProfile)BAutoBillingProfileManager.this.getController().getSelectedComponents()[0];
        BString str = profile.generateProfileReport();
        
        BTextEditor txt = new BTextEditor(str.toString(), false);
        BDialog.open(
          getOwner(), 
          lex.getText("commands.profileReport.title"), 
          new BScrollPane(txt),
          BDialog.OK);
      }
      catch (Exception e)
      {
        TenantBillingToolkit.log.error("Could not execute run profile job", e);
      }
      finally
      {
        BAutoBillingProfileManager.this.exitBusy();
      }

      return null;
    }
  }
  
////////////////////////////////////////////////////////////////
// Extension Column
////////////////////////////////////////////////////////////////
  
  private static class ExtensionCol extends MgrColumn.Prop
  {
    private ExtensionCol()
    {
      // The column is bound to the job property, but get below replaces the job itself with a
      // summary string.
      super(BAutoBillingProfile.job, 4);
    }

    public String getDisplayName()
    {
      return lex.get("manager.autobillingprofile.extensions");
    }

    /**
     * Lists the friendly type names of the job's invoice generator extension children, separated
     * by commas. For example, extensions with type names EmailReport and CsvExport give "Email
     * Report, Csv Export". A job with no extensions shows the lexicon's none text.
     */
    public Object get(Object row)
    {
    // get the list of extensions from the job
      BInvoiceGeneratorJob job = (BInvoiceGeneratorJob)super.get(row);
      BInvoiceGeneratorExtension[] exts = job.getChildren(BInvoiceGeneratorExtension.class);
      
    // build a list of extension names
      StringBuffer retVal = new StringBuffer();
      if (exts.length == 0)
      {
        retVal.append(lex.get("manager.autobillingprofile.extensions.none"));
      }
      else
      {
        for (int i = 0; i < exts.length; ++i)
        {
          if (i > 0)
            retVal.append(", ");
          retVal.append(TextUtil.toFriendly(exts[i].getType().getTypeName()));
        }
      }

      // Wrapped as a BString so the table treats the summary as a value.
      return BString.make(retVal.toString());
    }
  }
}
