// Stand-in for Niagara's javax.baja.workbench.BWbLocatorBar: holds only what niagaraTenantBilling calls.
package javax.baja.workbench;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BEdgePane;

/** The bar above the view that shows where the shell is. */
public class BWbLocatorBar
  extends BEdgePane
{
  /** Called by the shell after it shows another view. */
  public void activeViewChanged() {}

  public static final Type TYPE = Sys.loadType(BWbLocatorBar.class);
  public Type getType() { return TYPE; }
}
