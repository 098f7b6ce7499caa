// Stand-in for Niagara's javax.baja.ui.BTextField: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

/** A one line text editor. */
public class BTextField
  extends BTextEditor
{
  public BTextField(String text) { super(text, true); }

  public BTextField(String text, int columns) { super(text, true); }

  public static final Type TYPE = Sys.loadType(BTextField.class);
  public Type getType() { return TYPE; }
}
