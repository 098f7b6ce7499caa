package com.tridium.niagaratenantbilling.ui.fieldeditor;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/*
  Field Editor for configuring an ORD that resolves to a BOrdList.
  This FE is used to create multiple dual component ORD field editors
  by clicking the 'Add' button in the FE. The user can then
  either leave the leaf ORD null or bind it to a component.

 */
public final class BMultiDualComponentOrdFE extends BWbFieldEditor {

    /*-
     class BMultiDualComponentOrdFE
     {
     actions
     {
     addComp()
     removeComp()
     }
     }
     -*/

    /*+
     * BEGIN BMultiDualComponentOrdFE(Type: com.tridium.niagaratenantbilling.ui.fieldeditor BMultiDualComponentOrdFE) --- DO NOT CHANGE THIS COMMENT
     */
    /* Generated Action Constants */
    /**
     * The "addComp" action
     */
    public static final Action addComp = newAction(0, new BWidgetEvent(), null);

    /**
     * Invoke the "addComp" action directly.
     *
     * @param event
     */
    public final void addComp(BWidgetEvent event) {
        invoke(addComp, event, null);
    }

    /**
     * The "removeComp" action
     */
    public static final Action removeComp = newAction(0, new BWidgetEvent(), null);

    /**
     * Invoke the "removeComp" action directly.
     *
     * @param event
     */
    public final void removeComp(BWidgetEvent event) {
        invoke(removeComp, event, null);
    }

    /**
     * The type for this BMultiDualComponentOrdFE
     */
    public final Type getType() {
        return TYPE;
    }

    private static final BImage ADD_IMG = BImage.make(BIcon.std("add.png"));
    private static final BImage REMOVE_IMG = BImage.make(BIcon.std("close.png"));

    /**
     * load the BMultiDualComponentOrdFE with the input object
     *
     * @param value
     * @throws Exception if error occurs
     */
    protected final void doLoadValue(BObject value, Context cx) throws Exception {
        // Kept because rows added later by doAddComp have no context of their own; they load with
        // the context of the most recent load.
        this.loadedContext = cx;
        // On a reload the add button still sits in its pane from the previous load. Swapping a
        // BNullWidget into that slot detaches it so addUi can place it in a new first-row pane.
        if (addCompButton.getParent() != null) {
            Property prop = addCompButton.getPropertyInParent();
            addCompButton.getParentWidget().set(prop, new BNullWidget());
        }
        gridPane.removeAll();
        // The value must be a BOrdList, or this cast fails. An empty list still gets one row with
        // a null ORD, so the add button always shows.
        BOrd[] ords = ((BOrdList) value).toArray();
        if (ords.length == 0) {
            addUi(BOrd.NULL);
        }
        else {
            for (int i = 0; i < ords.length; i++) {
                addUi(ords[i]);
            }
        }

        relayout();
    }

    /**
     * save the BMultiDualComponentOrdFE to the object
     *
     * @param value
     */
    protected final BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception {
        // Only the row editors are collected; the add pane, placeholders and remove panes are
        // skipped. Rows come back in grid order, and null ORDs are kept.
        BDualComponentOrdFE[] comps = gridPane.getChildren(BDualComponentOrdFE.class);
        BOrd[] ords = new BOrd[comps.length];
        for (int i = 0; i < comps.length; i++) {
            ords[i] = (BOrd) comps[i].saveValue(cx);
        }

        return BOrdList.make(ords);
    }

    ///////////////////////////////////
    //
    // Fields
    //
    ///////////////////////////////////
    private BGridPane gridPane;
    private BButton addCompButton;
    private Context loadedContext;

    ///////////////////////////////////
    //
    // Handlers
    //
    //////////////////////////////////
    private void addUi(BOrd ord) {
        BButton button = new BButton(REMOVE_IMG);
        button.setButtonStyle(BButtonStyle.toolBar);
        // Every remove button fires the same action. doRemoveComp finds the row from the button's
        // parent pane.
        this.linkTo(button, BButton.actionPerformed, removeComp);

        BBorderPane borderPane = new BBorderPane(button, 0, 0, 0, 5);
        // The grid is empty only while the first row is being built, so only one row carries the
        // add button.
        boolean firstItem = gridPane.getChildren(BWidget.class).length == 0 ? true : false;

        // The first row holds the add button and cannot be removed
        if (firstItem) {
            BBorderPane pane = new BBorderPane(addCompButton, 0, 5, 0, 0);
            // The "?" suffix makes the grid generate a unique name, e.g. "widget1". That name
            // prefixes the row's "compFe" and "remove" slots, so removal can find all three.
            String prop = gridPane.add("widget?", pane).getName();

            BDualComponentOrdFE compFe = new BDualComponentOrdFE();
            gridPane.add(prop + "compFe", compFe);

            // Fills the third column so the three-column grid stays aligned, since the first row
            // has no remove button.
            gridPane.add("nullremove", new BNullWidget()); 

            compFe.loadValue(ord, loadedContext);

            this.linkTo(compFe, BDualComponentOrdFE.setModified, this.setModified);
        }
        else {
            String prop = gridPane.add("widget?", new BNullWidget()).getName();

            BDualComponentOrdFE compFe = new BDualComponentOrdFE();
            gridPane.add(prop + "compFe", compFe);

            gridPane.add(prop + "remove", borderPane);

            compFe.loadValue(ord, loadedContext);

            this.linkTo(compFe, BDualComponentOrdFE.setModified, this.setModified);
        }
    }

    public final void doAddComp(BWidgetEvent event) {
        addUi(BOrd.NULL);
        relayout();
        setModified();
        // Grows an enclosing dialog to fit the new row. findDialog walks up the parents and
        // returns null when there is no dialog.
        BDialog dialog = findDialog(this);
        if (dialog != null) {
            dialog.relayout();
            dialog.setScreenSizeToPreferredSize();
        }
    }

    private BDialog findDialog(BComplex complex) {
        if (complex == null) {
            return null;
        }
        if (complex instanceof BDialog) {
            return (BDialog) complex;
        }
        return findDialog(complex.getParent());
    }

    public final void doRemoveComp(BWidgetEvent event, Context cx) {
        // The event widget is the remove button, and its parent is the border pane named
        // "<prefix>remove".
        String prop = ((BWidget) event.getWidget().getParent()).getName();

        gridPane.remove(prop);
        // e.g. "widget3remove" gives "widget3", so the placeholder and "widget3compFe" are removed
        // as well.
        prop = prop.substring(0, prop.indexOf("remove"));

        gridPane.remove(prop);
        gridPane.remove(prop + "compFe");

        relayout();

        setModified();
    }

    //Generated Constructor
    public BMultiDualComponentOrdFE()
    {
        this.initFields();
        // Columns are the add button or placeholder, the row editor, and the remove button.
        gridPane.setColumnCount(3);
        addCompButton.setButtonStyle(BButtonStyle.toolBar);
        this.linkTo(addCompButton, BButton.actionPerformed, addComp);
        this.setContent(gridPane);
    }
    //Generated Init Method
    private void initFields()
    {
        gridPane = new javax.baja.ui.pane.BGridPane();
        addCompButton = new javax.baja.ui.BButton(ADD_IMG);
    }

    /*+
     * END BMultiDualComponentOrdFE(Type: com.tridium.niagaratenantbilling.ui.fieldeditor BMultiDualComponentOrdFE) --- DO NOT CHANGE THIS COMMENT
     */

    public static final Type TYPE = Sys.loadType(BMultiDualComponentOrdFE.class);
}
