// Stand-in for Niagara's javax.baja.ui.ToggleCommand: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

/** A command with a selected state, alone or in a group where one is selected. */
public class ToggleCommand
  extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }

  ToggleCommand(BWidget owner, ToggleCommandGroup group, String label)
  {
    super(owner, label);
    this.group = group;
    group.add(this);
  }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
    if (selected && group != null) group.select(this);
  }

  void deselect() { selected = false; }

  private ToggleCommandGroup group;
  private boolean selected;
}
