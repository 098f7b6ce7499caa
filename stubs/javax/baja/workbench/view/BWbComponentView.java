// Stand-in for Niagara's javax.baja.workbench.view.BWbComponentView: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A view of a component. Registering for a component's events keeps a remote proxy current;
 * the stand-in's components are local and always current, so there is nothing to do.
 */
public class BWbComponentView
  extends BWbView
{
  public void registerForComponentEvents(BComponent c) {}

  public void registerForComponentEvents(BComponent[] c, int depth) {}

  public void unregisterForComponentEvents(BComponent c) {}

  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
  public Type getType() { return TYPE; }
}
