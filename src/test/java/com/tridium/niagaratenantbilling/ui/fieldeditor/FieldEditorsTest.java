/*
 * Makes, loads and saves the module's field editors as Workbench does, then drives their child
 * widgets as a person would. Setup boots a station with an owner, a utility with two flat-rate
 * meters and a tenant contract that splits them 60/40. edit picks an editor from a slot's value
 * and facets, all finds its child widgets in tree order, press and fire stand in for a person's
 * input, and save writes saveValue back to the slot. Some editors need a parent in the shell's
 * view before they are loaded.
 */
package com.tridium.niagaratenantbilling.ui.fieldeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGroup;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEditRow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The module's field editors, made, loaded and saved as Workbench does for the properties naming them. */
class FieldEditorsTest
{
  @TempDir File home;
  BTenantBillingService service;
  BOwner owner;
  BUtility utility;
  BMeter m1;
  BMeter m2;
  BContract contract;

  @BeforeEach
  void boot()
  {
    service = TestStation.boot(home);
    owner = TestStation.owner("Owner1");
    utility = TestStation.utility("Electric");
    m1 = TestStation.meter(utility, "M1", new BFlatRateMeter(), "/station/m1");
    m2 = TestStation.meter(utility, "M2", new BFlatRateMeter(), "/station/m2");
    // The meter and percentage arrays are parallel: m1 gets 60 and m2 gets 40.
    contract = TestStation.contract(TestStation.tenant(owner, "Tenant1"), "C1", new BMeter[] { m1, m2 }, new double[] { 60, 40 });
  }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  @Test
  void componentOrdEditors() throws Exception
  {
    BAutoBillingProfile other = new BAutoBillingProfile();
    // A second profile gives the child list two entries, so choosing index 1 can move off the
    // default.
    service.getAutoBilling().add("other", other);
    BOrd dflt = service.getAutoBilling().getDefaultAutoBillingProfile().getHandleOrd();

    // owner: the profile the ord names is chosen; a person picks another
    BWbFieldEditor fe = edit(owner, BOwner.autoBillingProfile);
    assertEquals(BDualComponentOrdFE.TYPE, fe.getType());
    assertEquals(dflt, fe.saveValue());
    // Index 1 is the second drop-down in tree order; the test relies on it holding the profiles.
    BListDropDown child = all(fe, BListDropDown.class).get(1);
    child.getList().setSelectedIndex(1);
    // The valueModified event is fired so the editor takes up the new selection, as a person's
    // choice would.
    child.fire(BListDropDown.valueModified, null, null);
    save(owner, BOwner.autoBillingProfile, fe);
    assertEquals(other.getHandleOrd(), owner.getAutoBillingProfile());

    // tenant: inherit is checked for the null ord; unchecked, the first profile; checked again, null
    BTenant tenant = (BTenant)contract.getParent();
    fe = edit(tenant, BTenant.autoBillingProfile);
    BCheckBox inherit = all(fe, BCheckBox.class).get(0);
    assertTrue(inherit.isSelected());
    assertEquals(BOrd.NULL, fe.saveValue());
    inherit.setSelected(false);
    // setSelected alone changes only the box; the press makes the editor react and switch between
    // BOrd.NULL and the first profile.
    press(inherit);
    assertEquals(dflt, fe.saveValue());
    inherit.setSelected(true);
    press(inherit);
    assertEquals(BOrd.NULL, fe.saveValue());

    // an ord list: a row per ord, the add button adds an empty row, a remove button removes its row
    BMultiDualComponentOrdFE multi = new BMultiDualComponentOrdFE();
    multi.loadValue(BOrdList.make(new BOrd[] { m2.getHandleOrd(), m1.getHandleOrd() }),
      BFacets.make("parentType", BString.make("niagaraTenantBilling:Utility"), "childType", BString.make("niagaraTenantBilling:Meter")));
    press(all(multi, BButton.class).get(0));
    // The buttons are taken in tree order, so their indexes follow the editor's layout; after the
    // two presses the list holds m2 and then an empty row.
    press(all(multi, BButton.class).get(1));
    assertEquals(List.of(m2.getHandleOrd(), BOrd.NULL), List.of(((BOrdList)multi.saveValue()).toArray()));
  }

  @Test
  void textEditorsSaveAndRefuseAnEmptyReference() throws Exception
  {
    BInvoiceGroup invoices = service.getInvoices();
    BWbFieldEditor fe = edit(invoices, BInvoiceGroup.invoiceReference);
    BTextField text = all(fe, BTextField.class).get(0);
    assertEquals("INV<REF>", text.getText());
    text.setText("<TENANT>-<REF>");
    save(invoices, BInvoiceGroup.invoiceReference, fe);
    assertEquals("<TENANT>-<REF>", invoices.getString(BInvoiceGroup.invoiceReference));
    text.setText("");
    // An empty text is refused at saveValue, before anything is written, so the slot keeps
    // <TENANT>-<REF>.
    CannotSaveException e = assertThrows(CannotSaveException.class, () -> fe.saveValue());
    assertEquals("The invoice reference cannot be empty.", e.getMessage());

    BWbFieldEditor rate = edit(contract, BContract.taxRatePercentage);
    // The contract's tax rate facets select the status numeric editor.
    assertEquals(BStatusNumericFE.TYPE, rate.getType());
    all(rate, BTextField.class).get(0).setText("7.5");
    save(contract, BContract.taxRatePercentage, rate);
    // The typed text is parsed into the numeric value held by the status value.
    assertEquals(7.5, contract.getTaxRatePercentage().getValue());
  }

  @Test
  void meterListRowsAreAddedAndRemovedAndATypedPercentageIsSaved() throws Exception
  {
    // the contract manager's meters column, as the shell opens it for the tenant
    BNiagaraWbShell shell = new BNiagaraWbShell();
    shell.hyperlink(((BTenant)contract.getParent()).getNavOrd());
    MgrColumn[] cols = ((BAbstractManager)shell.getActiveView()).getModel().getColumns();
    MgrEditRow row = new MgrEditRow(contract);
    // The meters column is the last column; toEditor builds an editor for the single edit row of
    // the contract.
    BWbFieldEditor fe = (BWbFieldEditor)cols[cols.length - 1].toEditor(new MgrEditRow[] { row }, cols.length - 1, null);
    assertEquals(BMeterListFE.TYPE, fe.getType());
    assertEquals(contract.getMeters(), fe.saveValue());
    press(all(fe, BButton.class).get(0));
    press(all(fe, BButton.class).get(1));
    all(fe, BTextField.class).get(0).setText("60");
    // Saving through the column writes onto the edit row, and the contract's meters are checked
    // afterwards.
    cols[cols.length - 1].save(row, (BValue)fe.saveValue(), null);
    assertEquals(List.of(m2.getHandleOrd(), BOrd.NULL), List.of(contract.getMeters().getOrds()));
    // The typed 60 replaces m2's 40, and the new empty row carries 100.
    assertEquals(List.of(BDouble.make(60), BDouble.make(100)), List.of(contract.getMeters().getDoubles()));
  }

  @Test
  void historyDropDownsListDevicesAndTheirHistories() throws Exception
  {
    BAbsTime start = BAbsTime.now();
    TestStation.readings("/station/m1", start, BRelTime.makeHours(1), 1, 2);
    TestStation.readings("/station/m2", start, BRelTime.makeHours(1), 1, 2);
    // A history outside /station adds a second device, so the first drop-down has more than one
    // entry.
    TestStation.readings("/remote/oat", start, BRelTime.makeHours(1), 1, 2);
    BNiagaraWbShell shell = new BNiagaraWbShell();
    shell.hyperlink(utility.getNavOrd());

    // in Workbench the editor is shown in the shell, then loaded
    BWbFieldEditor fe = edit(m2, BMeter.historyId);
    assertEquals(BHistorySelectionFE.TYPE, fe.getType());
    // The editor gets a parent in the shell's active view before loadValue, so it is loaded while
    // mounted.
    shell.getActiveView().add("historyFe", fe);
    fe.loadValue(m2.getHistoryId(), m2.getSlotFacets(BMeter.historyId));
    List<BListDropDown> dd = all(fe, BListDropDown.class);
    // The first list names devices and the second names the histories of the chosen device, here
    // station.
    assertEquals(List.of("remote", "station"), items(dd.get(0)));
    assertEquals(List.of("m1", "m2"), items(dd.get(1)));
    assertEquals(BHistoryId.make("/station/m2"), fe.saveValue());

    BNumericTrendHistorySelectionFE trend = new BNumericTrendHistorySelectionFE();
    shell.getActiveView().add("trendFe", trend);
    trend.loadValue(BHistoryId.NULL);
    dd = all(trend, BListDropDown.class);
    assertEquals(BHistoryId.NULL, trend.saveValue());
    dd.get(0).getList().setSelectedIndex(1);
    // Choosing index 1 of the first list moves the editor from the null id to /station/m1.
    dd.get(0).fire(BListDropDown.valueModified, null, null);
    assertEquals(BHistoryId.make("/station/m1"), trend.saveValue());
  }

  /**
   * Editors are chosen from the slot's current value and its facets, so a facet change on a slot
   * changes which editor class appears.
   */
  private static BWbFieldEditor edit(BComplex c, Property p) { return BWbFieldEditor.makeFor(c.get(p), c.getSlotFacets(p)); }

  /**
   * saveValue may throw CannotSaveException, in which case the slot is left unchanged.
   */
  private static void save(BComplex c, Property p, BWbFieldEditor fe) throws Exception { c.set(p, (BValue)fe.saveValue()); }

  /** A person's press of a button. */
  private static void press(BAbstractButton b) { b.fire(BAbstractButton.actionPerformed, new BWidgetEvent(b), null); }

  private static List<String> items(BListDropDown d)
  {
    List<String> texts = new ArrayList<>();
    int selected = d.getList().getSelectedIndex();
    // Reads each item by selecting it and then restores the starting selection, so the editor ends
    // as it began.
    for (int i = 0; i < d.getList().getItemCount(); i++)
    {
      d.getList().setSelectedIndex(i);
      texts.add(d.getSelectedItem().toString());
    }
    d.getList().setSelectedIndex(selected);
    return texts;
  }

  private static <T> List<T> all(BWidget w, Class<T> cls)
  {
    List<T> found = new ArrayList<>();
    if (cls.isInstance(w)) found.add(cls.cast(w));
    // Depth-first with the widget itself first, so indexes into the result follow tree order.
    for (BWidget kid : w.getChildWidgets()) found.addAll(all(kid, cls));
    return found;
  }
}
