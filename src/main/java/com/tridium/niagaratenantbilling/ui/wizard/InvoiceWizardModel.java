/*
 * Drives a four-page invoice wizard: a subclass supplies page one, page two edits the date range
 * and an adjustment, page three the PDF extension and page four the email extension. init builds
 * every page up front from the shared job and then shows page one. next and back move one page at
 * a time through currentStep, and moving forward off page one or two is blocked when that page's
 * check fails. The field editors and selection flags hold the edited values until updateJob copies
 * them into a job, replacing any existing extPdf and extMail children.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.invoice.BCreatePdfExtension;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BSendEmailExtension;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.gx.BImage;
import javax.baja.gx.Size;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

public abstract class InvoiceWizardModel extends WizardModel
{
  ////////////////////////////////////////////////////////////////
  // Steps
  ////////////////////////////////////////////////////////////////
  
  protected abstract void buildStep1();
  /**
   * Subclasses build page one and hand it to setStep1; checkStep1 gates the move from page one to
   * page two.
   */
  protected abstract boolean checkStep1();
  
  private final void buildStep2()
  {
    // Each row pairs a right-aligned label in the first column with its padded editor in the
    // second.
    BGridPane page = new BGridPane(2);

    // start date and end date
    BFacets dateFacets = BInvoiceGeneratorJob.makeDateFacets();
    // Editors start from the job's current values, so a job passed to the constructor pre-fills
    // this page.
    startDateFe = BWbFieldEditor.makeFor(job.getStartDate(), dateFacets);
    startDateFe.loadValue(job.getStartDate(), dateFacets);
    
    String endTitle = getText("invoicewizard.enddate");
    // With showNextStartDate set, no start-date row is added and the end editor is labelled as the
    // next start date, yet the start editor still exists and getStartDate still reads it.
    if (!showNextStartDate)
    {
      page.add(null, new BLabel(getText("invoicewizard.startdate") + ": ", BHalign.right));
      page.add(null, new BBorderPane(startDateFe, 0.0, 0.0, 10.0, 0.0));
    }
    else 
    {
      endTitle = getText("invoicewizard.nextStartDate");
    }
    endDateFe = BWbFieldEditor.makeFor(job.getEndDate(), dateFacets);
    endDateFe.loadValue(job.getEndDate(), dateFacets);
    page.add(null, new BLabel(endTitle + ": ", BHalign.right));
    page.add(null, new BBorderPane(endDateFe, 0.0, 0.0, 10.0, 0.0));
    
    // adjustment and adjustment description
    adjustmentFe = BWbFieldEditor.makeFor(BDouble.DEFAULT);
    adjustmentFe.loadValue(BDouble.make(job.getAdjustment()));
    page.add(null, new BLabel(getText("invoicewizard.adjustment") + ": ", BHalign.right));
    page.add(null, new BBorderPane(adjustmentFe, 0.0, 0.0, 10.0, 0.0));
    
    BFacets multiLineFacet = BFacets.make("multiLine", BBoolean.TRUE);
    adjustmentDesFe = BWbFieldEditor.makeFor(BString.make(job.getAdjustmentDescription()), multiLineFacet);
    adjustmentDesFe.loadValue(BString.make(job.getAdjustmentDescription()), multiLineFacet);
    page.add(null, new BLabel(getText("invoicewizard.adjustmentDescription") + ": ", BHalign.right));
    page.add(null, new BBorderPane(adjustmentDesFe, 0.0, 0.0, 10.0, 0.0));
    
    BEdgePane panel = new BEdgePane();
    panel.setTop(new BWizardHeader(banner, getText("invoicewizard.invoiceInfo"),
                                           getText("invoicewizard.invoiceInfoDetails")));
    panel.setCenter(new BBorderPane(page));
    
    step2 = panel;
  }
  
  private final boolean checkStep2()
  {
    // Dates are compared only when the start row is shown; for example, a start one day after the
    // end shows an error and keeps page two open.
    if (!showNextStartDate)
    {
      try
      {
        BAbsTime startDate = (BAbsTime)startDateFe.saveValue();
        BAbsTime endDate = (BAbsTime)endDateFe.saveValue();
        if (startDate.isAfter(endDate))
        {
          BDialog.error(view, getText("autobillingprofilewizard.errorStartEndDate"));
          return false;
        }
      }
      catch (Exception e)
      {
        // An editor that cannot save a valid time also blocks the move, after logging.
        TenantBillingToolkit.log.error("Saving start and end date information", e);
        return false;
      }
    }
    return true;
  }
  
  private final void buildStep3()
  {
    // A new extension is the default content; if the job already has a BCreatePdfExtension child,
    // the first one is edited instead and the checkbox starts checked, otherwise it starts
    // unchecked.
    BCreatePdfExtension createPdfExt = new BCreatePdfExtension();
    createPdfExtFe = BWbFieldEditor.makeFor(createPdfExt);
    BCreatePdfExtension[] exts = job.getChildren(BCreatePdfExtension.class);
    createPdfSelected = true;
    if (exts.length > 0)
    {
      createPdfExt = exts[0];
    }
    else 
    {
      createPdfSelected = false;
    }
    createPdfExtFe.loadValue(createPdfExt);
    
    BEdgePane editorPage =  new BEdgePane();
    editorPage.setCenter(createPdfExtFe);

    BCheckBox checkbox = new BCheckBox();
    // Toggling shows or hides the editor, records the choice in createPdfSelected and relays out
    // the parent so the page adjusts.
    ToggleCommand cmd = new ToggleCommand(checkbox, getText("invoicewizard.saveToPdf"))
    {
      public final CommandArtifact doInvoke() throws Exception
      {
        createPdfExtFe.setVisible(isSelected());
        createPdfExtFe.repaint();
        createPdfSelected = isSelected();
        createPdfExtFe.getParentWidget().relayout();
        return null;
      }
    };
    checkbox.setCommand(cmd, true, false);
    editorPage.setTop(new BBorderPane(checkbox, 0.0, 0.0, 10.0, 0.0));
    // Invoking the command once applies the initial checkbox state to the editor's visibility and
    // to createPdfSelected.
    checkbox.setSelected(createPdfSelected);
    cmd.invoke();  // make sure ui look is correct
    
    BEdgePane panel = new BEdgePane();
    panel.setTop(new BWizardHeader(banner, getText("invoicewizard.saveToPdf"),
                                           getText("invoicewizard.saveToPdfDes")));
    panel.setCenter(new BBorderPane(editorPage));
    
    step3 = panel;
  }
  
  private final void buildStep4()
  {
    // Mirrors page three for the email extension, with the checkbox driving sendEmailSelected.
    BSendEmailExtension sendEmailExt = new BSendEmailExtension();
    sendEmailExtFe = BWbFieldEditor.makeFor(sendEmailExt);
    BSendEmailExtension[] exts = job.getChildren(BSendEmailExtension.class);
    sendEmailSelected = true;
    if (exts.length > 0)
    {
      sendEmailExt = exts[0];
    }
    else 
    {
      sendEmailSelected = false;
    }
    sendEmailExtFe.loadValue(sendEmailExt);
    
    BEdgePane editorPage =  new BEdgePane();
    editorPage.setCenter(sendEmailExtFe);

    BCheckBox checkbox = new BCheckBox();
    ToggleCommand cmd = new ToggleCommand(checkbox, getText("invoicewizard.sendEmail"))
    {
      public final CommandArtifact doInvoke() throws Exception
      {
        sendEmailExtFe.setVisible(isSelected());
        sendEmailExtFe.repaint();
        sendEmailSelected = isSelected();
        sendEmailExtFe.getParentWidget().relayout();
        return null;
      }
    };
    checkbox.setCommand(cmd, true, false);
    editorPage.setTop(new BBorderPane(checkbox, 0.0, 0.0, 10.0, 0.0));
    checkbox.setSelected(sendEmailSelected);
    cmd.invoke();  // make sure ui look is correct
    
    BEdgePane panel = new BEdgePane();
    panel.setTop(new BWizardHeader(banner, getText("invoicewizard.sendEmail"),
                                           getText("invoicewizard.sendEmailDes")));
    panel.setCenter(new BBorderPane(editorPage));
    
    step4 = panel;
  }
  
  ////////////////////////////////////////////////////////////////
  // WizardModel
  ////////////////////////////////////////////////////////////////
  
  protected final void setStep1(BWidget w)
  {
    step1 = w;
  }
  
  public Size getPreferredSizeOfSteps()
  {
    // Every page gets the same fixed 650 by 400 size.
    return new Size(650, 400);
  }
  
  public void init()
  {
    // All pages are built before any is shown, so their editors hold the job's values as they are
    // when init runs.
    buildStep1();
    buildStep2();
    buildStep3();
    buildStep4();
    
    updateTo1();
  }
  
  public void back()
  {
    // Moving back runs no checks, and on page one nothing happens.
    switch (currentStep)
    {
      case 2:
        updateTo1();
        break;
      case 3:
        updateTo2();
        break;
      case 4:
        updateTo3();
        break;
    }
  }

  public void next()
  {
    // From page one or two the move happens only if that page's check passes; on page four nothing
    // happens.
    switch (currentStep)
    {
      case 1:
        updateTo2();
        break;
      case 2:
        updateTo3();
        break;
      case 3:
        updateTo4();
        break;
    }
  }

  public boolean finish()
  {
    // Only sets the flag read by isFinished; nothing is written to the job here.
    finish = true;
    return true;
  }
  
  private final void updateTo1()
  {
    update(step1, 2);
    // Only page one makes Next the default button.
    getWizard().setNextAsDefault();
    currentStep = 1;
  }
  
  private final void updateTo2()
  {
    // currentStep changes only when the check passes, so a failed check leaves the wizard on page
    // one.
    if (checkStep1())
    {
      update(step2, 3);
      currentStep = 2;
    }
  }

  private final void updateTo3()
  {
    if (checkStep2())
    {
      update(step3, 3);
      currentStep = 3;
    }
  }
  
  private final void updateTo4()
  {
    // Leaving page three runs no check.
    update(step4, 5);
    currentStep = 4;
  }
  
  protected final static String getText(String key)
  {
    return lex.getText(key);
  }
  
  public boolean isFinished()
  {
    return finish;
  }
  
  public void updateJob(BInvoiceGeneratorJob job)
  {    
    // The getters fall back to BAbsTime.NULL, 0.0 or an empty string when an editor fails to save.
    job.setStartDate(getStartDate());
    job.setEndDate(getEndDate());
    job.setAdjustment(getAdjustment());
    job.setAdjustmentDescription(getAdjustmentDescription());

    // The old child is removed first, so the job ends with the edited extension when it is
    // selected and with none when it is not; extMail follows the same rule.
    Property createPdfExtProp = job.getProperty("extPdf");
    if (createPdfExtProp != null)
    {
      job.remove(createPdfExtProp);
    }
    BCreatePdfExtension createPdfExt = getCreatePdfExt();
    if (createPdfExt != null)
    {
      job.add("extPdf", createPdfExt);
    }
    
    Property sendEmailExtProp = job.getProperty("extMail");
    if (sendEmailExtProp != null)
    {
      job.remove(sendEmailExtProp);
    }
    BSendEmailExtension sendEmailExt = getSendEmailExt();
    if (sendEmailExt != null)
    {
      job.add("extMail", sendEmailExt);
    }
  }
  
  private final BAbsTime getStartDate()
  {
    try
    {
      return (BAbsTime)startDateFe.saveValue();
    }
    catch (Exception e)
    {
      return BAbsTime.NULL;
    }
  }
  
  private final BAbsTime getEndDate()
  {
    try
    {
      return (BAbsTime)endDateFe.saveValue();
    }
    catch (Exception e)
    {
      return BAbsTime.NULL;
    }
  }

  private final double getAdjustment()
  {
    try
    {
      return ((BDouble)adjustmentFe.saveValue()).getDouble();
    }
    catch (Exception e)
    {
      return 0.0;
    }
  }
  
  private final String getAdjustmentDescription()
  {
    try
    {
      return ((BString)adjustmentDesFe.saveValue()).getString();
    }
    catch (Exception e)
    {
      return "";
    }
  }
  
  private final BCreatePdfExtension getCreatePdfExt()
  {
    try
    {
      // Returning null, whether unchecked or after a failed save, makes updateJob leave extPdf
      // out.
      if (!createPdfSelected)
      {
        return null;
      }
      
      BCreatePdfExtension ext = (BCreatePdfExtension)createPdfExtFe.saveValue().asValue();
      // The job receives a new copy of the saved extension made by newCopy(true).
      return (BCreatePdfExtension)ext.newCopy(true);
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  private final BSendEmailExtension getSendEmailExt()
  {
    try
    {
      // Same rule as the PDF extension: null means updateJob leaves extMail out.
      if (!sendEmailSelected)
      {
        return null;
      }
      
      BSendEmailExtension ext = (BSendEmailExtension)sendEmailExtFe.saveValue().asValue();
      return (BSendEmailExtension)ext.newCopy(true);
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  ///////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////
  
  private final void initState()
  {
    // These are the defaults before any page is built; buildStep3 and buildStep4 then reset both
    // extension flags from the job's children.
    finish = false;
    currentStep = 1;
    showNextStartDate = false;
    createPdfSelected = true;
    sendEmailSelected = true;
  }
  
  public InvoiceWizardModel(BWbComponentView view, 
                            BComponent base, 
                            BComponent[] comps,
                            BInvoiceGeneratorJob job)
  {
    initState();
    this.view = view;
    this.base = base;
    this.comps = comps;
    
    // make sure we always have a BInvoiceGeneratorJob
    if (job == null)
    {
      // A null job is replaced by a new default job, so the pages load its default dates and
      // values.
      job = new BInvoiceGeneratorJob();
    }
    this.job = job;
  }

  ///////////////////////////////////////////////////////////////
  // Attributes
  ///////////////////////////////////////////////////////////////
  
  private boolean finish;
  /**
   * The page now shown, 1 to 4; next and back switch on it.
   */
  private int currentStep;
  
  protected final BWbComponentView view;
  protected final BComponent base;
  protected final BComponent[] comps;
  
  // the job is shared across all pages
  protected final BInvoiceGeneratorJob job;
  
  ///////////////////////////////////////////////////////////////
  // Step 1 Fields
  ///////////////////////////////////////////////////////////////
  
  private BWidget step1;
  
  ///////////////////////////////////////////////////////////////
  // Step 2 Fields
  ///////////////////////////////////////////////////////////////
  
  private BWidget step2;
  private BWbFieldEditor startDateFe;  // start date editor
  private BWbFieldEditor endDateFe;    // end date editor
  private BWbFieldEditor adjustmentFe; // adjustment editor
  private BWbFieldEditor adjustmentDesFe; // adjustmentDescription editor
  
  // to indicate whether we need to show next start date instead of start date
  protected boolean showNextStartDate;
  
  ///////////////////////////////////////////////////////////////
  // Step 3 Fields
  ///////////////////////////////////////////////////////////////
  
  private BWidget step3;
  private BWbFieldEditor createPdfExtFe;
  /**
   * Mirrors the PDF checkbox; false makes getCreatePdfExt return null.
   */
  private boolean createPdfSelected;
  
  ///////////////////////////////////////////////////////////////
  // Step 4 Fields
  ///////////////////////////////////////////////////////////////
  
  private BWidget step4;
  private BWbFieldEditor sendEmailExtFe;
  /**
   * Mirrors the email checkbox; false makes getSendEmailExt return null.
   */
  private boolean sendEmailSelected;
  
  ///////////////////////////////////////////////////////////////
  // Statics
  ///////////////////////////////////////////////////////////////
  
  protected static final Lexicon lex = Lexicon.make(BTenantBillingService.class);
  /**
   * Header image shared by every page's wizard header.
   */
  protected static final BImage banner = BImage.make("module://icons/x32/wizard.png");
}
