// Stand-in for Niagara's javax.baja.ui.BSeparator: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A line between groups of menu or tool bar items. */
public class BSeparator
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BSeparator.class);
  public Type getType() { return TYPE; }
}
