// Stand-in for Niagara's javax.baja.ui.ToggleCommandGroup: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

/** Toggle commands of which at most one is selected. */
public class ToggleCommandGroup
{
  public ToggleCommand getSelected()
  {
    for (ToggleCommand c : commands) if (c.isSelected()) return c;
    return null;
  }

  /** Called when a command of the group is selected. */
  protected void selected(ToggleCommand cmd) {}

  void add(ToggleCommand cmd) { commands.add(cmd); }

  void select(ToggleCommand cmd)
  {
    for (ToggleCommand c : commands) if (c != cmd) c.deselect();
    selected(cmd);
  }

  private final List<ToggleCommand> commands = new ArrayList<>();
}
