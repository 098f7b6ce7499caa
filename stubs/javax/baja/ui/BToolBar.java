// Stand-in for Niagara's javax.baja.ui.BToolBar: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A bar of command buttons. */
public class BToolBar
  extends BWidget
{
  /** Adds a button that invokes the command. */
  public Property add(String name, Command command) { return add(name, new BButton(command)); }

  public static final Type TYPE = Sys.loadType(BToolBar.class);
  public Type getType() { return TYPE; }
}
