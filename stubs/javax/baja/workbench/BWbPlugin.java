// Stand-in for Niagara's javax.baja.workbench.BWbPlugin: holds only what niagaraTenantBilling calls.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A widget of the Workbench: its content widget and whether a person modified it. */
public class BWbPlugin
  extends BWidget
{
  /** Invoked when a person modifies the plugin; whatever is linked to it follows. */
  public static final Action setModified = newAction(0, null);
  public void setModified() { invoke(setModified, null, null); }
  public void doSetModified() { modified = true; }

  public void setContent(BWidget content) { setChild("content", content); }

  public BWbShell getWbShell() { return BWbShell.getWbShell(this); }

  public static final Type TYPE = Sys.loadType(BWbPlugin.class);
  public Type getType() { return TYPE; }

  boolean modified;
}
