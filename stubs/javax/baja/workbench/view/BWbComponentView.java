// Stand-in for Niagara's javax.baja.workbench.view.BWbComponentView: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.view;

import java.util.HashSet;
import java.util.Set;

import javax.baja.sys.BComponent;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A view of a component. A component registered for events is subscribed by the view (its
 * subscribed() runs) until it is unregistered; the stand-in's components are local, so no
 * proxy needs to be kept current.
 */
public class BWbComponentView
  extends BWbView
{
  public void registerForComponentEvents(BComponent c)
  {
    if (registered.add(c)) subscriber.subscribe(c);
  }

  public void registerForComponentEvents(BComponent[] c, int depth)
  {
    for (int i = 0; i < c.length; i++) registerForComponentEvents(c[i]);
  }

  public void unregisterForComponentEvents(BComponent c)
  {
    if (registered.remove(c)) subscriber.unsubscribe(c);
  }

  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
  public Type getType() { return TYPE; }

  private final Subscriber subscriber = new Subscriber();
  private final Set<BComponent> registered = new HashSet<>();
}
