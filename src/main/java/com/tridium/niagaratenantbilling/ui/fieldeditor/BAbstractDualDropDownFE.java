package com.tridium.niagaratenantbilling.ui.fieldeditor;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * A field editor of two drop downs side by side: a parent drop down and a child
 * drop down whose items depend on the chosen parent. A person's change of the parent
 * calls onParentDropDownChanged; a change of the child marks the editor modified.
 */
public abstract class BAbstractDualDropDownFE
  extends BWbFieldEditor
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractDualDropDownFE.class);

////////////////////////////////////////////////////////////////
// Action "parentDropDownChanged"
////////////////////////////////////////////////////////////////

  public static final Action parentDropDownChanged = newAction(0, null);

  public void parentDropDownChanged() { invoke(parentDropDownChanged, null, null); }

  public void doParentDropDownChanged()
  {
    onParentDropDownChanged();
  }

  /**
   * Called when the parent drop down changed: fill the child drop down
   * with the items of the chosen parent.
   */
  public abstract void onParentDropDownChanged();

////////////////////////////////////////////////////////////////
// BWbEditor
////////////////////////////////////////////////////////////////

  protected void doSetReadonly(boolean readonly)
  {
    parentDropDown.setEnabled(!readonly);
    childDropDown.setEnabled(!readonly);
  }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public BAbstractDualDropDownFE()
  {
    BGridPane pane = new BGridPane(2);
    pane.add("parent", parentDropDown);
    pane.add("child", childDropDown);
    setContent(pane);

    linkTo(parentDropDown, BListDropDown.valueModified, parentDropDownChanged);
    linkTo(childDropDown, BListDropDown.valueModified, setModified);
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  protected final BListDropDown parentDropDown = new BListDropDown();
  protected final BListDropDown childDropDown = new BListDropDown();
}
