// Stand-in for Niagara's javax.baja.ui.BMenuBar: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The bar of a shell's menus. */
public class BMenuBar
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BMenuBar.class);
  public Type getType() { return TYPE; }
}
