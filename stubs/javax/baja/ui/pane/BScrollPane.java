// Stand-in for Niagara's javax.baja.ui.pane.BScrollPane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane that scrolls its content widget. */
public class BScrollPane
  extends BWidget
{
  public BScrollPane(BWidget content) { setChild("content", content); }

  public static final Type TYPE = Sys.loadType(BScrollPane.class);
  public Type getType() { return TYPE; }
}
