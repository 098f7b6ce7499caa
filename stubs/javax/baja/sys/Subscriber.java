// Stand-in for Niagara's javax.baja.sys.Subscriber: what a view uses to subscribe a component.
package javax.baja.sys;

public class Subscriber
{
  public void subscribe(BComponent c) { c.subscribe(true); }

  public void unsubscribe(BComponent c) { c.subscribe(false); }
}
