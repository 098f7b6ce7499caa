package com.tridium.niagaratenantbilling.ui.fieldeditor;

import com.tridium.niagaratenantbilling.BTenantBillingService;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/*
 Field Editor To enable selection of Tenant Auto-Billing Profile.
 It supports Dual Component Ord Field Editor with an additional option
 to select an empty ORD by checking the check box item,
 making both the DualComponentOrds read-only.
 */
public final class BTenantAutoBillingProfileFE extends BWbFieldEditor {

    /*-
     class BTenantAutoBillingProfileFE
     {
     actions
     {
     checkBoxModified()
     }
     }
     -*/

    /*+
     * BEGIN BTenantAutoBillingProfileFE(Type: com.tridium.niagaratenantbilling.ui.fieldeditor BTenantAutoBillingProfileFE) --- DO NOT CHANGE THIS COMMENT
     */
    /* Generated Action Constants */
    /**
     * The "checkBoxModified" action
     */
    public static final Action checkBoxModified = newAction(0, null);

    /**
     * Invoke the "checkBoxModified" action directly.
     *
     */
    public final void checkBoxModified() {
        invoke(checkBoxModified, null, null);
    }

    /**
     * The type for this BTenantAutoBillingProfileFE
     */
    public final Type getType() {
        return TYPE;
    }

    private static final Lexicon lex = Lexicon.make(BTenantBillingService.class);

    ////////////////////////////////////////////////////////////////
    //  FieldEditor Behaviors
    //////////////////////////////////////////////////////////////// 
    /**
     * load the BTenantAutoBillingProfileFE with the input object.
     * Creates a new contexts with Facets that include parentType
     * and childType, used by Dual Component Ord Field Editor,
     * and passes this new Contexts to sub field editors.
     *
     * @param value
     * @throws Exception if error occurs
     */
    protected final void doLoadValue(BObject value, Context cx) throws Exception {
        // The dual component editor reads these facets to offer auto-billing groups as parents and
        // auto-billing profiles as children. Wrapping cx keeps the caller's context beneath them.
        BFacets f = BFacets.make("parentType", BString.make("niagaraTenantBilling:AutoBillingGroup"),
                "childType", BString.make("niagaraTenantBilling:AutoBillingProfile"));

        BasicContext newCx = new BasicContext(cx, f);

        dualCompFe.loadValue(value, newCx);

        // The value must be a BOrd. A null ORD means no profile is chosen: the check box is
        // selected and the dual editor is made read-only.
        boolean isNullOrd = ((BOrd) value).isNull();
        dualCompFe.setReadonly(isNullOrd);
        checkBox.setSelected(isNullOrd);
        this.repaint();
    }

    /**
     * If the checkBox is selected, it saves the <nullOrd> otherwise
     * saves Dual Component Ord Field Editors to the object.
     *
     * @param value
     */
    protected final BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception {
        // When checked, the dual editor's contents are ignored rather than cleared, so unchecking
        // before a save brings back the earlier selection.
        if (checkBox.isSelected()) {
            return BOrd.NULL;
        }
        else {
            return dualCompFe.saveValue(value, cx);
        }
    }

    /**
     * Called when checkBox is modified.
     * It sets the readonly option on the Dual Component Ord
     * Field Editor and selects a component if nothing
     * is selected.
     *
     * @throws Exception if error occurs
     */
    public final void doCheckBoxModified() throws Exception {
        // Keeps the read-only state of the dual editor in step with the check box, the same rule
        // doLoadValue applies.
        dualCompFe.setReadonly(checkBox.isSelected());
        dualCompFe.selectIfNothingSelected();
        this.setModified();
        this.repaint();
    }

    ///////////////////////////////////
    //
    // Fields
    //
    ///////////////////////////////////
    private BCheckBox checkBox;
    private BDualComponentOrdFE dualCompFe;

    //Generated Constructor
    public BTenantAutoBillingProfileFE()
    {
        this.initFields();
        // Each check box toggle invokes checkBoxModified.
        this.linkTo(null, checkBox, BCheckBox.actionPerformed, checkBoxModified);

        // Two columns: the check box, then the dual editor.
        BGridPane gridPane = new BGridPane(2);
        gridPane.add(null, checkBox);
        gridPane.add(null, new BBorderPane(dualCompFe, 0, 0, 0, 2));

        // Edits in the dual editor mark this editor as modified too.
        this.linkTo(null, dualCompFe, BWbPlugin.setModified, BWbPlugin.setModified);

        this.setContent(new BBorderPane(gridPane, 2, 0, 2, 0));
    }
    //Generated Init Method
    private void initFields()
    {
        // The initial selection given here is replaced by doLoadValue.
        checkBox = new BCheckBox(lex.get("fieldeditors.tenantautobilling.checklabel"), true);
        dualCompFe = new BDualComponentOrdFE();
    }

    /*+
     * END BTenantAutoBillingProfileFE(Type: com.tridium.niagaratenantbilling.ui.fieldeditor BTenantAutoBillingProfileFE) --- DO NOT CHANGE THIS COMMENT
     */

    public static final Type TYPE = Sys.loadType(BTenantAutoBillingProfileFE.class);
}
