// Stand-in for Niagara's javax.baja.ui.BMenu: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A menu: its items are its child widgets. */
public class BMenu
  extends BWidget
{
  public BMenu() {}

  public BMenu(String label) { this.label = label; }

  /** Adds an item that invokes the command. */
  public Property add(String name, Command command) { return add(name, new BActionMenuItem(command)); }

  public static final Type TYPE = Sys.loadType(BMenu.class);
  public Type getType() { return TYPE; }

  private String label;
}
