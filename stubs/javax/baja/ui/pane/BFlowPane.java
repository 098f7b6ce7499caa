// Stand-in for Niagara's javax.baja.ui.pane.BFlowPane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane of its child widgets in a row. */
public class BFlowPane
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BFlowPane.class);
  public Type getType() { return TYPE; }
}
