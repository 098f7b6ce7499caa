// Stand-in for Niagara's javax.baja.ui.pane.BTreePane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane that scrolls a tree widget. */
public class BTreePane
  extends BWidget
{
  public BTreePane(BWidget tree) { setChild("tree", tree); }

  public static final Type TYPE = Sys.loadType(BTreePane.class);
  public Type getType() { return TYPE; }
}
