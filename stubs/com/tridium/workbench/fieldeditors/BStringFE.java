// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BStringFE: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** The field editor of a string: a text field. */
public class BStringFE
  extends BWbFieldEditor
{
  public BStringFE() { setContent(text); }

  protected void doLoadValue(BObject value, Context cx) { text.setText(value.toString()); }

  protected BObject doSaveValue(BObject value, Context cx) { return BString.make(text.getText()); }

  protected void doSetReadonly(boolean readonly) { text.setEditable(!readonly); }

  public static final Type TYPE = Sys.loadType(BStringFE.class);
  public Type getType() { return TYPE; }

  private final BTextField text = new BTextField("");
}
