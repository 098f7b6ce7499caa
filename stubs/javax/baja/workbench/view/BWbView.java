// Stand-in for Niagara's javax.baja.workbench.view.BWbView: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.workbench.BWbEditor;

/** An editor that the shell shows as the view of its active ord. */
public class BWbView
  extends BWbEditor
{
  /** The menus the view adds to the shell's, or null. */
  public BMenu[] getViewMenus() { return null; }

  /** The tool bar the view adds to the shell's, or null. */
  public BToolBar getViewToolBar() { return null; }

  /** Called when the shell leaves the view. */
  public void deactivated() {}

  public static final Type TYPE = Sys.loadType(BWbView.class);
  public Type getType() { return TYPE; }
}
