// Stand-in for Niagara's javax.baja.ui.BSubMenuItem: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A menu item that opens a sub menu. */
public class BSubMenuItem
  extends BWidget
{
  public BSubMenuItem(BMenu menu) { this.menu = menu; }

  public BMenu getMenu() { return menu; }

  public static final Type TYPE = Sys.loadType(BSubMenuItem.class);
  public Type getType() { return TYPE; }

  private final BMenu menu;
}
