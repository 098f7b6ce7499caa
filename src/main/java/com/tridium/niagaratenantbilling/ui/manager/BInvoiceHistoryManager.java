/*
 * Shows a Workbench view where the user picks one contract of a tenant, lists that contract's
 * invoice history records in a table, and draws the selected invoice as a Px page beside the
 * table. A change in the contract field editor fires historyModified. That resolves the contract,
 * builds a history id from the tenant id and the contract name, and reloads the BQL table. A table
 * selection change fires historySelectionModified, which enables the commands and schedules a
 * delayed pxUpdate. pxUpdate finds the record at the selected row's timestamp and asks the billing
 * service for a BInvoiceInfo. It then decodes that info's Px file and rebinds slot-relative ords
 * to it. The info built for the Px view is held in one field and is removed whenever the view is
 * rebuilt or the manager is deactivated.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.ui.fieldeditor.BDualComponentOrdFE;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.workbench.file.BExportDialog;

import javax.baja.file.BIFile;
import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.ui.px.PxDecoder;
import javax.baja.ui.table.BTable;
import javax.baja.ui.util.BTitlePane;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.bql.table.BBqlTable;
import javax.baja.workbench.bql.table.BqlTableColumn;
import javax.baja.workbench.bql.table.BqlTableModel;
import javax.baja.workbench.view.BWbComponentView;
import javax.baja.workbench.view.BWbView;

public final class BInvoiceHistoryManager
  extends BWbComponentView
{
  /**
   * These actions are targets of linkTo and Clock.schedule, so their handlers doHistoryModified,
   * doHistorySelectionModified and doPxUpdate run through the component action path rather than as
   * direct calls.
   */
  public static final Action historyModified = newAction(0,null); 
  public static final Action historySelectionModified = newAction(0,null); 
  public static final Action pxUpdate = newAction(0,null); 
  public static final Type TYPE = Sys.loadType(BInvoiceHistoryManager.class); 
  /**
   * A 200 ms delay before rebuilding the Px view. A new selection within that window cancels the
   * earlier ticket, so two selections 100 ms apart give one rebuild, 200 ms after the second.
   */
  private static final BRelTime PX_UPDATE_TIME = BRelTime.make(200L); 
  private BBqlTable table; 
  private BTitlePane tableTitlePane; 
  private BLabel contractFeLabel; 
  private BDualComponentOrdFE contractFe; 
  private BFlowPane contractFePane; 
  /**
   * History of the chosen contract. It is null when no contract could be resolved, and doPxUpdate
   * and ViewReportCmd then do nothing with it.
   */
  private BIHistory currentHistory; 
  private BEdgePane pxView; 
  /**
   * Invoice info added through the billing service for the Px view now shown. deleteOldPxView
   * unregisters it and removes it from its parent.
   */
  private BInvoiceInfo info; 
  /**
   * Pending pxUpdate ticket, or null when none is scheduled or the last one has already fired.
   */
  private Clock.Ticket pxUpdateTicket; 
  private ViewReportCmd viewReportCmd; 
  private ExportCmd exportCmd; 
  /**
   * The two commands added in the constructor. The menu, toolbar, both popups and the button row
   * are all built from this list.
   */
  private Array commands; 
  private static final Lexicon lex = Lexicon.make(BInvoiceHistoryManager.class);
  
  public final void historyModified()
  {
    invoke(historyModified,null,null);
  }
  
  public final void historySelectionModified()
  {
    invoke(historySelectionModified,null,null);
  }
  
  public final void pxUpdate()
  {
    invoke(pxUpdate,null,null);
  }
  
  public final Type getType()
  {
    return TYPE;
  }
  
  /**
   * The base must implement BIInvoiceFilter, or the cast below throws.
   */
  public final void doLoadValue(BObject base, Context cx)
    throws Exception
  {
    super.doLoadValue(base,cx);
    
    String invoiceFilter = ((BIInvoiceFilter)base).getInvoiceFilter();
    contractFe.setExtendedPredicate(invoiceFilter);
    // doLoadValue can run again for a new base, so the editor is attached to its pane only the
    // first time.
    if (contractFe.getParent() == null) contractFePane.add(null,contractFe);
    
    // The editor is loaded empty, with facets that restrict it to tenant parents and contract
    // children. The filter set above limits which of these it offers.
    contractFe
      .loadValue(BOrd.NULL, 
      BFacets.make("parentType", BString.make("niagaraTenantBilling:Tenant"), 
      "childType", BString.make("niagaraTenantBilling:Contract")));
    
    if (TenantBillingToolkit.log.isTraceOn()) {
      TenantBillingToolkit.log.trace("Filter BQL: " + invoiceFilter);
    }
    // With no matching contracts, the editor is hidden and the label text is replaced with a
    // no-invoices message.
    if (contractFe.isEmpty())
    {
      contractFe.setVisible(false);
      contractFeLabel.setText(lex.getText("invoiceManager.noInvoicesFound"));
    }
    else
    {
      contractFe.selectIfNothingSelected(); }
    // Called even with no row selected. This disables the commands and schedules a Px update,
    // which shows the default prompt.
    doHistorySelectionModified();
  }
  
  /**
   * Cancels any pending Px rebuild and drops the invoice info so that nothing added for the view
   * outlives it.
   */
  public final void deactivated()
  {
    super.deactivated();
    stopPxUpdate();
    deleteOldPxView();
  }
  
  /**
   * Keeps the superclass menus and appends one menu, titled with this type's display name, that
   * holds every command.
   */
  public final BMenu[] getViewMenus()
  {
    Array menusArray = new Array(BMenu.class);
    BMenu[] superMenus = super.getViewMenus();
    if (superMenus != null)
      menusArray.addAll(superMenus);
    BMenu historyMenu = new BMenu(getType().getDisplayName(null));
    for (int i = 0; i < commands.size(); i++)
      historyMenu.add(null, (Command)commands.get(i));
    menusArray.add(historyMenu);
    return (BMenu[])menusArray.trim();
  }
  
  /**
   * Adds the commands to the superclass toolbar, or to a new toolbar when the superclass gives
   * none.
   */
  public final BToolBar getViewToolBar()
  {
    BToolBar toolbar = super.getViewToolBar();
    if (toolbar == null) {
      toolbar = new BToolBar();
    }
    for (int i = 0; i < commands.size(); i++)
      toolbar.add(null, (Command)commands.get(i));
    return toolbar;
  }
  
  public final BMenu makeBackgroundPopup(BMenu menu)
  {
    menu.add(null, new BSeparator());
    for (int i = 0; i < commands.size(); i++)
    {
      menu.add(null, (Command)commands.get(i));
    }
    return menu;
  }
  
  public final BMenu makeComponentPopup(BMenu menu, BComponent c)
  {
    menu.add(null, new BSeparator());
    for (int i = 0; i < commands.size(); i++)
    {
      menu.add(null, (Command)commands.get(i));
    }
    return menu;
  }
  


  /**
   * The commands are enabled only when the table has a selected row. Any exception while reading
   * the selection leaves them disabled.
   */
  public final void doHistorySelectionModified()
  {
    boolean allowViewReport = false;
    try
    {
      allowViewReport = false;
      if (table.getSelection().getRowCount() > 0)
        allowViewReport = true;
    }
    catch (Exception e) {}
    
    viewReportCmd.setEnabled(allowViewReport);
    exportCmd.setEnabled(allowViewReport);
    
    startPxUpdate();
  }
  
  public final void doHistoryModified()
  {
    try
    {
      BObject o = contractFe.saveValue();
      // A null or null-valued save skips the reload, so the table keeps its present records.
      if ((o != null) && (!o.isNull()))
      {
        BTenant tenant = null;
        try
        {
          viewReportCmd.setEnabled(false);
          table.getSelection().deselectAll();
          
          // The saved value's string form is parsed as an ord and resolved against this view's
          // current value.
          BOrd contractOrd = BOrd.make(o.toString());
          BContract contract = (BContract)contractOrd.get(getCurrentValue());
          tenant = (BTenant)contract.getParent();
          // The tenant is registered and its space synced before its id is read. The finally block
          // unregisters it on both the success path and the failure path.
          registerForComponentEvents(tenant);
          tenant.getComponentSpace().sync();
          
          // The tenant id is the device part of the id and the contract name is the history part.
          BHistoryId historyId = BHistoryId.make(tenant.getId(), contract.getName());
          BOrd historyOrd = BOrd.make("history:" + historyId);
          currentHistory = ((BIHistory)historyOrd.get(getCurrentValue()));
          // A new model is set for each contract so the columns are rebuilt before the base and
          // load are applied.
          table.setModel(createBqlTableModel());
          table.getBqlModel().setBase(currentHistory.asObject(), historyOrd);
          table.getBqlModel().load();
          tableTitlePane.doTableModified();
        }
        catch (Exception e)
        {
          if (TenantBillingToolkit.log.isTraceOn()) {
            TenantBillingToolkit.log.trace("Could not resolve Contract/history");
          }
          try
          {
            // If anything fails, the history is cleared and an empty model is loaded, so the table
            // does not keep the previous contract's records.
            currentHistory = null;
            table.setModel(new BqlTableModel());
            

            table.getBqlModel().load();
            tableTitlePane.doTableModified();
          }
          catch (Exception e1) {}
        } finally {
          if (tenant != null) {
            unregisterForComponentEvents(tenant);
          }
        }
        startPxUpdate();
      }
    } catch (Exception e) {
      TenantBillingToolkit.log.error("Loading new history", e);
    }
  }
  
  private final void startPxUpdate()
  {
    // Cancelling first keeps at most one pending update.
    if (pxUpdateTicket != null)
      pxUpdateTicket.cancel();
    pxUpdateTicket = Clock.schedule(this, PX_UPDATE_TIME, pxUpdate, null);
  }
  
  private final void stopPxUpdate()
  {
    if (pxUpdateTicket != null)
    {
      pxUpdateTicket.cancel();
      pxUpdateTicket = null;
    }
  }
  
  public final void doPxUpdate()
    throws Exception
  {
    // The ticket has fired by the time this runs, so it is cleared before anything else.
    pxUpdateTicket = null;
    int row = 0;
    
    try
    {
      row = table.getSelection().getRow();
      // An out-of-range row, including -1 when nothing is selected, or a missing history falls
      // back to the prompt view.
      if ((row < 0) || (row >= table.getModel().getRowCount()) || (currentHistory == null))
      {
        defaultPxView();
        return;
      }
    } catch (Exception e) {
      TenantBillingToolkit.log.error("Attempting to get row for Px Update", e);
      defaultPxView();
      return;
    }
    
    // Column 0 is the timestamp column, because createBqlTableModel puts it first.
    BAbsTime timestamp = (BAbsTime)table.getModel().getValueAt(row, 0);
    
    // A query from the timestamp to the same timestamp returns only the records at that instant,
    // and the first of them is shown.
    BInvoiceHistoryRecord[] history = (BInvoiceHistoryRecord[])currentHistory.timeQuery(
      timestamp, timestamp).toTable().toList().list();
    
    // The old info is removed before a new one is added, so only one exists at a time.
    deleteOldPxView();
    if (history.length > 0) {
      info = ((BTenantBillingService)
        BOrd.make("service:niagaraTenantBilling:TenantBillingService")
        .get(getCurrentValue())).addInvoiceInfo(history[0]);
      
      registerForComponentEvents(info);
      PxDecoder decoder = 
        new PxDecoder((BIFile)info.getInvoiceView().getPxFile().get(info));
      BWidget pxWidget = decoder.decodeDocument();
      
      // Slot ords in the decoded page are rewritten against the info's nav ord so the bindings
      // point at this invoice.
      updateBindings(pxWidget, info.getNavOrd());
      pxView.setCenter(pxWidget);
    }
  }
  
  /**
   * Replaces the Px pane with a scrollable prompt asking the user to select an invoice.
   */
  private final void defaultPxView()
  {
    deleteOldPxView();
    pxView.setCenter(new BScrollPane(new BLabel(lex
      .getText("invoiceHistory.selectInvoice"))));
  }
  
  /**
   * The field is cleared, so a second call does nothing.
   */
  private final void deleteOldPxView()
  {
    if (info != null) {
      unregisterForComponentEvents(info);
      info.removeFromParent();
      info = null;
    }
  }
  
  /**
   * Walks the widget tree depth-first. It rewrites every binding's ord and, for value bindings,
   * the hyperlink too, then recurses into each child.
   */
  private final void updateBindings(BComponent comp, BOrd baseOrd)
  {
    if ((comp instanceof BBinding)) {
      BBinding bb = (BBinding)comp;
      
      bb.setOrd(processOrd(bb.getOrd(), baseOrd));
      
      if ((comp instanceof BValueBinding))
      {
        BValueBinding vb = (BValueBinding)comp;
        vb.setHyperlink(processOrd(vb.getHyperlink(), baseOrd));
      }
    }
    BComponent[] children = comp.getChildren(BComponent.class);
    for (int i = 0; i < children.length; i++) {
      updateBindings(children[i], baseOrd);
    }
  }
  
  // Slot-relative ords are resolved against the base ord; all others are returned unchanged.
  private final BOrd processOrd(BOrd srcOrd, BOrd baseOrd)
  {
    if (srcOrd.isNull())
      return srcOrd;
    // Only the first query's scheme is checked. A slot ord is appended to the base and normalized,
    // while any other ord is returned unchanged.
    OrdQuery[] ordArray = srcOrd.parse();
    if (ordArray.length == 0)
      return srcOrd;
    if (ordArray[0].getScheme().equals("slot")) {
      srcOrd = BOrd.make(baseOrd, srcOrd).normalize();
    }
    return srcOrd;
  }
  

  private final BqlTableModel createBqlTableModel()
  {
    // The order matters: doPxUpdate and ViewReportCmd read column 0 as a BAbsTime.
    BqlTableColumn tcTime = new BqlTableColumn("timestamp");
    BqlTableColumn tcInvoice = new BqlTableColumn("invoiceReference");
    
    BqlTableColumn[] columns = { tcTime, tcInvoice };
    
    BqlTableModel model = new BqlTableModel();
    model.setColumns(columns);
    
    model.setExtent(null);
    
    return model;
  }
  
  public final BWidget getCurrentPxView()
  {
    return pxView.getCenter();
  }
  
  /**
   * Resolves the same record that doPxUpdate uses, adds a separate invoice info through the
   * service, and hyperlinks the shell to that info's handle ord. The info field never holds this
   * one.
   */
  private class ViewReportCmd
    extends Command
  {
    final BInvoiceHistoryManager outer;
    
    public CommandArtifact doInvoke()
    {
      try
      {
        int row = table.getSelection().getRow();
        // Returns without action when nothing is selected or no history is loaded. Failures below
        // are only logged.
        if ((row < 0) || (currentHistory == null)) {
          return null;
        }
        BAbsTime timestamp = (BAbsTime)table.getModel().getValueAt(row, 0);
        BInvoiceHistoryRecord[] history = (BInvoiceHistoryRecord[])currentHistory.timeQuery(
          timestamp, timestamp).toTable().toList().list();
        BInvoiceHistoryRecord invoiceRecord = history[0];
        
        BInvoiceInfo invoice = ((BTenantBillingService)
          BOrd.make("service:niagaraTenantBilling:TenantBillingService")
          .get(getCurrentValue())).addInvoiceInfo(invoiceRecord);
        
        BWbShell.getWbShell(outer).hyperlink(invoice.getHandleOrd());
      } catch (Exception e) {
        TenantBillingToolkit.log.error("Error attempting to view the reports", e);
      }
      return null;
    }
    

    /**
     * The label and other command properties come from the lexicon key.
     */
    ViewReportCmd(BWidget parent)
    {
      super(parent, lex, "commands.viewreport");
      outer = BInvoiceHistoryManager.this;
    }
  }
  
  /**
   * Opens the export dialog for the shell that holds this view. An exception is shown to the user
   * in an error dialog.
   */
  private class ExportCmd
    extends Command
  {
    final BInvoiceHistoryManager outer;
    
    public CommandArtifact doInvoke()
    {
      try
      {
        BWbShell shell = BWbShell.getWbShell(outer);
        BWbView view = shell.getActiveView();
        System.out.println("Active view: " + view);
        
        BExportDialog.invoke(shell, true);
      } catch (Exception e) {
        e.printStackTrace();
        BDialog.error(outer, e.toString());
      }
      return null;
    }
    

    ExportCmd(BWidget parent)
    {
      super(parent, lex, "commands.exportInvoice");
      outer = BInvoiceHistoryManager.this;
    }
  }
  









  /**
   * initFields runs first because the code below uses the table, the panes and the command list.
   */
  public BInvoiceHistoryManager()
  {
    initFields();
    
    BFlowPane contractPane = new BFlowPane();
    contractFe = new BDualComponentOrdFE();
    // Each setModified from the contract editor triggers a history reload.
    linkTo(null, contractFe, BWbPlugin.setModified, historyModified);
    contractFeLabel = new BLabel(lex.getText("invoiceManager.contract") + ": ", BHalign.left);
    contractPane.add(null, contractFeLabel);
    // The pane starts empty, and doLoadValue adds the editor to it.
    contractPane.add(null, contractFePane);
    




    // Single selection matches doPxUpdate and ViewReportCmd, which read one row.
    table.setMultipleSelection(false);
    table.setModel(createBqlTableModel());
    
    linkTo(null, table, BTable.selectionModified, historySelectionModified);
    
    viewReportCmd = new ViewReportCmd(this);
    exportCmd = new ExportCmd(this);
    
    commands.add(viewReportCmd);
    commands.add(exportCmd);
    
    // One column per command, so the buttons sit in a single row.
    BGridPane commandPane = new BGridPane(commands.size());
    for (int i = 0; i < commands.size(); i++) {
      BButton b = new BButton((Command)commands.get(i));
      commandPane.add(null, new BBorderPane(b, 4, 4, 4, 4));
    }
    
    BSplitPane splitPane = new BSplitPane();
    splitPane.setDividerPosition(30.0D);
    tableTitlePane = BTitlePane.makePane(lex.get("invoiceHistory.invoices"), table, lex.get("invoiceHistory.records"));
    tableTitlePane.doTableModified();
    
    splitPane.setWidget1(new BBorderPane(tableTitlePane, 10.0D, 2, 10.0D, 5));
    
    BEdgePane pxPane = new BEdgePane();
    // Sets the prompt into pxView before pxView is placed in its pane.
    defaultPxView();
    pxPane.setCenter(pxView);
    splitPane.setWidget2(new BBorderPane(pxPane, 10.0D, 5, 10.0D, 2));
    
    // The contract selector sits above, the command buttons below, and the split pane fills the
    // centre.
    setContent(new BEdgePane(new BBorderPane(contractPane, 2, 4, 2, 2), commandPane, null, null, splitPane));
  }
  



  /**
   * Builds the shared widgets and the command list. It must run before the constructor uses any of
   * them.
   */
  private void initFields()
  {
    table = new BBqlTable();
    contractFePane = new BFlowPane();
    pxView = new BEdgePane();
    commands = new Array(Command.class);
  }
}
