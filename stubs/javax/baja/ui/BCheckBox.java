// Stand-in for Niagara's javax.baja.ui.BCheckBox: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A box that is checked or not; with a toggle command its state is the command's. */
public class BCheckBox
  extends BAbstractButton
{
  public BCheckBox() {}

  public BCheckBox(String label, boolean selected)
  {
    this.label = label;
    this.selected = selected;
  }

  BCheckBox(ToggleCommand command) { this.command = command; }

  public void setCommand(ToggleCommand command, boolean showLabel, boolean showIcon) { this.command = command; }

  public boolean isSelected() { return command != null ? command.isSelected() : selected; }

  public void setSelected(boolean selected)
  {
    if (command != null) command.setSelected(selected);
    else this.selected = selected;
  }

  public static final Type TYPE = Sys.loadType(BCheckBox.class);
  public Type getType() { return TYPE; }

  private String label;
  private boolean selected;
  private ToggleCommand command;
}
