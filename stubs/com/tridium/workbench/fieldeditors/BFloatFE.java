// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BFloatFE: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** The field editor of a number: a text field of its value. */
public class BFloatFE
  extends BWbFieldEditor
{
  public BFloatFE() { setContent(text); }

  protected void doLoadValue(BObject value, Context cx) { text.setText(String.valueOf(((BDouble)value).getDouble())); }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return BDouble.make(Double.parseDouble(text.getText().trim())); }

  protected void doSetReadonly(boolean readonly) { text.setEditable(!readonly); }

  public static final Type TYPE = Sys.loadType(BFloatFE.class);
  public Type getType() { return TYPE; }

  private final BTextField text = new BTextField("");
}
