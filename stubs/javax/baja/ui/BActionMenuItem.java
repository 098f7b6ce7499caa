// Stand-in for Niagara's javax.baja.ui.BActionMenuItem: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A menu item that invokes a command. */
public class BActionMenuItem
  extends BWidget
{
  public BActionMenuItem(Command command) { this.command = command; }

  public Command getCommand() { return command; }

  public static final Type TYPE = Sys.loadType(BActionMenuItem.class);
  public Type getType() { return TYPE; }

  private final Command command;
}
