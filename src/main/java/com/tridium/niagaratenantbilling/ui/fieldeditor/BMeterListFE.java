package com.tridium.niagaratenantbilling.ui.fieldeditor;

import com.tridium.niagaratenantbilling.meter.BMeterList;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.units.BUnit;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * This FieldEditor is used to add/remove from the MeterList
 * 
 */
public final class BMeterListFE
  extends BWbFieldEditor
{
  //////////////////////////////////////////////////////////////////
  // Action "addComp"
  //////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code addComp} action.
   * @see #addComp(BWidgetEvent)
   * @see #doAddComp
   */
  public static final Action addComp = newAction(0, new BWidgetEvent(), null);
  
  /**
   * Invoke the {@code addComp} action.
   * @see #addComp
   */
  public void addComp(BWidgetEvent data) { invoke(addComp, data, null); }

  //////////////////////////////////////////////////////////////////
  // Action "removeComp"
  //////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code removeComp} action.
   * @see #removeComp(BWidgetEvent)
   * @see #doRemoveComp
   */
  public static final Action removeComp = newAction(0, new BWidgetEvent(), null);
  
  /**
   * Invoke the {@code removeComp} action.
   * @see #removeComp
   */
  public void removeComp(BWidgetEvent data) { invoke(removeComp, data, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMeterListFE.class);
  
  /**
   * Holds one row's editors. It is attached as a pickle to the remove button's slot facets so that
   * remove and save can find the row.
   */
  private static class RowWidgets
  {
    private BDualComponentOrdFE compFe;
    private BWbFieldEditor pertFe;
    
    private final void initFields()
    {
      this.compFe = new BDualComponentOrdFE();
      this.pertFe = null;
    }
    
    private RowWidgets() { initFields(); }
  }
  
  /**
   * The add button is pressed.  Load up a new row.
   */
  public void doAddComp(BWidgetEvent e)
  {
    // A new row starts with an empty ord and 100 percent.
    addUi(BOrd.NULL, BDouble.make(100.0));
    relayout();
    setModified();
    
    // force the dialog to re-pack
    BDialog dialog = findDialog(this);
    if (dialog != null)
    {
      dialog.relayout();
      dialog.setScreenSizeToPreferredSize();
    }
  }
  
  /**
   * Scope up for a dialog
   */
  private BDialog findDialog(BComplex c)
  {
    // Walks up the parent chain. Returns null when the editor is not inside a dialog.
    if (c == null) { return null; }
    if (c instanceof BDialog) { return (BDialog)c; }

    return findDialog(c.getParent());
  }

  public void doRemoveComp(BWidgetEvent e, Context cx)
  {
    // grab the row widget
    BWidget widget = (BWidget)e.getWidget().getParent();
    // The row is recovered from the pickle on the facets of the remove button's border pane slot.
    RowWidgets row = (RowWidgets)widget.getSlotFacets(widget.getPropertyInParent()).getPickle();
    
    // remove everything
    gridPane.remove(e.getWidget().getParent());
    // All three cells of the row have to be removed, or the 3-column grid shifts out of alignment.
    gridPane.remove(row.compFe);
    // pertFe sits inside subGrid, which sits inside the BBorderPane added to gridPane, so two
    // getParent steps reach that pane.
    gridPane.remove(row.pertFe.getParent().getParent());
    
    // add in a row if there are no more widgets added
    if (gridPane.getChildren(BWidget.class).length == 0)
    {
      // The editor never shows zero rows. Removing the last row adds a blank row at 100 percent.
      addUi(BOrd.NULL, BDouble.make(100.0));
    }

    relayout();
    setModified();
  }
    
  /**
   * Add actual widgets
   */
  private final void addUi(BOrd comp, BDouble perc)
  {
    RowWidgets rowWidgets = new RowWidgets();
    
    // Replaces the compFe that the RowWidgets constructor created.
    rowWidgets.compFe = new BDualComponentOrdFE(); 
    gridPane.add(null, rowWidgets.compFe);
    
    // get a numeric text box
    BFacets facets = BFacets.makeNumeric(BUnit.getUnit("percent"), BDouble.make(0), BDouble.make(100));
    // The percent editor is limited to 0 to 100 and inherits the loaded context's facets.
    Context cx = new BasicContext(loadedContext, facets);
    rowWidgets.pertFe = BWbFieldEditor.makeFor(perc, cx);
    
    // add % text
    BGridPane subGrid = new BGridPane();
    subGrid.add(null, new BLabel(lex.getText("fieldeditors.meterlist.meterpercent") + ": "));
    subGrid.add(null, rowWidgets.pertFe);
    gridPane.add(null, new BBorderPane(subGrid, 0, 0, 0, 5));
    
    // add remove button
    BButton removeButton = new BButton(REMOVE_IMG);
    removeButton.setButtonStyle(BButtonStyle.toolBar);
    linkTo(removeButton, BButton.actionPerformed, removeComp);
    // doSaveValue finds rows by the "remove" in this slot name and reads the pickled RowWidgets
    // from its facets.
    gridPane.add("remove?", new BBorderPane(removeButton, 0, 0, 0, 5), 0,
        BFacets.makePickle(BFacets.DEFAULT, rowWidgets), null); // add row widget as a pickle

    // set values
    rowWidgets.compFe.loadValue(comp, loadedContext);
    // Values are loaded only after the widgets are added to the grid.
    rowWidgets.pertFe.loadValue(perc, cx);
        
    // link up
    linkTo(rowWidgets.compFe, BWbFieldEditor.setModified, setModified);
    linkTo(rowWidgets.pertFe, BWbFieldEditor.setModified, setModified);
  }
  
  /**
   * Load up the value and update the UI.
   *
   */
  protected final void doLoadValue(BObject obj, Context cx)
    throws Exception
  {
    // Each row's component editor gets these facets through loadedContext, naming Utility as the
    // parent type and Meter as the child type.
    BFacets facets = BFacets.make("parentType", BString.make("niagaraTenantBilling:Utility"),
        "childType", BString.make("niagaraTenantBilling:Meter"));
    loadedContext = new BasicContext(cx, facets);
    
    gridPane.removeAll();
    BMeterList list = (BMeterList)obj;
    
    // add in UI comps
    BOrd[] coms = list.getOrds();
    BDouble[] percs = list.getDoubles();
    // percs is indexed in step with coms, so a shorter doubles array would throw.
    if (coms.length != 0)
    {
      for (int i = 0; i < coms.length; i++)
      {
        addUi(coms[i], percs[i]);
      }
    }
    else
    {
      // An empty list is shown as one blank row at 100 percent.
      addUi(BOrd.NULL, BDouble.make(100));
    }
    
    // lay it out
    relayout();
  }
  
  /**
   * Update the BObject based on the state of the UI.  If
   * the UI is in an invalid state then throw CannotSaveException.
   *
   */
  protected final BObject doSaveValue(BObject obj, Context cx)
    throws CannotSaveException, Exception
  {
    // gather up the rows through their remove slots
    Property[] props = gridPane.getDynamicPropertiesArray();
    Array comps = new Array(BOrd.class);
    Array percs = new Array(BDouble.class);
    for (int i = 0; i < props.length; i++)
    {
      // Rows are gathered in slot order, and each row's ord and percent are added together so the
      // two arrays stay paired by index.
      if (props[i].getName().indexOf("remove") > -1)
      {
        BFacets f = gridPane.getSlotFacets(props[i]);
        RowWidgets row = (RowWidgets)f.getPickle();
        comps.add(row.compFe.saveValue(cx));
        percs.add(row.pertFe.saveValue(cx));
      }
    }

    // trim gives arrays sized to the number of rows collected.
    return BMeterList.make((BOrd[])comps.trim(), (BDouble[])percs.trim());
  }
  
  private final void initFields()
  {
    this.gridPane = new BGridPane();
  }
  
  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////
  
  /**
   * Create a field editor for BMeterList values
   */
  public BMeterListFE()
  {
    initFields();
    
    // set the stuff 
    gridPane.setColumnCount(3);
    BGridPane mainPane = new BGridPane();
    // The add button sits in the left column and the row grid in the right.
    mainPane.setColumnCount(2);
    mainPane.setColumnAlign(BHalign.left);
    mainPane.setRowAlign(BValign.top);
    BButton addButton = new BButton(ADD_IMG);
    addButton.setButtonStyle(BButtonStyle.toolBar);
    linkTo(addButton, BButton.actionPerformed, addComp);
    mainPane.add(null, new BBorderPane(addButton, 0, 5, 0, 0));
    mainPane.add(null, gridPane);

    setContent(mainPane);
  }
  
  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////
  
  private static final BImage ADD_IMG = BImage.make(BIcon.std("add.png"));
  private static final BImage REMOVE_IMG = BImage.make(BIcon.std("close.png"));
  private static final Lexicon lex = Lexicon.make(BMeterListFE.class);
  
  private BGridPane gridPane;
  private Context loadedContext;
}
