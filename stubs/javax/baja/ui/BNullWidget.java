// Stand-in for Niagara's javax.baja.ui.BNullWidget: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An empty place holder widget. */
public class BNullWidget
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BNullWidget.class);
  public Type getType() { return TYPE; }
}
