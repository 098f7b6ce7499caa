// Stand-in for Niagara's javax.baja.ui.BRadioButton: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One choice of a group: its state is that of a toggle command of the group, labelled by its text. */
public class BRadioButton
  extends BCheckBox
{
  public BRadioButton(ToggleCommandGroup group, String label) { super(new ToggleCommand(null, group, label)); }

  public static final Type TYPE = Sys.loadType(BRadioButton.class);
  public Type getType() { return TYPE; }
}
