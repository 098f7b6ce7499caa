// Stand-in for Niagara's javax.baja.workbench.sidebar.BWbSideBar: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.sidebar;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbPlugin;

/** A pane beside the view of the shell. */
public class BWbSideBar
  extends BWbPlugin
{
  /** Called by the shell after it shows another view. */
  public void activeViewChanged() {}

  public static final Type TYPE = Sys.loadType(BWbSideBar.class);
  public Type getType() { return TYPE; }
}
