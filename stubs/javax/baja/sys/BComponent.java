// Stand-in for Niagara's javax.baja.sys.BComponent: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentList;
import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.space.BComponentSpace;
import javax.baja.util.IFuture;

/** A complex with a handle, dynamic slots, actions, topics, links and a lifecycle in its space. */
public class BComponent
  extends BComplex
  implements BINavNode
{
  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return TYPE; }

  public boolean isComponent() { return true; }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public final Property add(String name, BValue value) { return add(name, value, 0, null, null); }

  public final Property add(String name, BValue value, int flags) { return add(name, value, flags, null, null); }

  public final Property add(String name, BValue value, Context cx) { return add(name, value, 0, null, cx); }

  public final Property add(String name, BValue value, int flags, Context cx) { return add(name, value, flags, null, cx); }

  public final Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value instanceof BComponent && !((BComponent)value).isParentLegal(this))
      throw new IllegalArgumentException("Illegal parent " + getType() + " for " + value.getType());
    if (value instanceof BComplex && ((BComplex)value).parent != null)
      throw new IllegalStateException("Value already parented: " + ((BComplex)value).getName());
    Property p;
    synchronized (this)
    {
      if (name == null || name.equals("?")) name = value.getType().getTypeName() + "?";
      if (name.endsWith("?")) name = uniqueName(name.substring(0, name.length() - 1));
      else if (getSlot(name) != null) throw new IllegalArgumentException("Duplicate name: " + name);
      p = addDynamic(name, value, flags, facets);
    }
    if (value instanceof BComponent && isMounted())
      ((BComponent)value).mountTree(space, running);
    if (isMounted()) added(p, cx);
    return p;
  }

  Property addDynamic(String name, BValue value, int flags, BFacets facets)
  {
    Property p = new Property(name, flags, value, facets, false);
    slotList().add(p);
    values.put(p, value);
    if (value instanceof BComplex)
    {
      ((BComplex)value).parent = this;
      ((BComplex)value).propInParent = p;
    }
    return p;
  }

  private String uniqueName(String base)
  {
    if (getSlot(base) == null) return base;
    for (int i = 1; ; i++) if (getSlot(base + i) == null) return base + i;
  }

  public final void remove(String name) { remove(getProperty(name), null); }

  public final void remove(Property p) { remove(p, null); }

  public final void remove(BComplex child) { remove(child.getPropertyInParent(), null); }

  public final void remove(Property p, Context cx)
  {
    if (p == null || p.isFrozen()) throw new IllegalArgumentException("Cannot remove " + p);
    BValue old = get(p);
    if (old instanceof BComponent) ((BComponent)old).unmountTree();
    synchronized (this)
    {
      slotList().remove(p);
      values.remove(p);
      flags.remove(p);
    }
    if (old instanceof BComplex) ((BComplex)old).parent = null;
    if (isMounted()) removed(p, old, cx);
  }

  public final void removeAll()
  {
    for (Property p : getDynamicPropertiesArray()) remove(p, null);
  }

  public final void rename(Property p, String newName) { rename(p, newName, null); }

  public final void rename(Property p, String newName, Context cx)
  {
    if (p.isFrozen()) throw new IllegalArgumentException("Cannot rename frozen " + p);
    if (getSlot(newName) != null) throw new IllegalArgumentException("Duplicate name: " + newName);
    String old = p.getName();
    p.name = newName;
    if (isMounted()) renamed(p, old, cx);
  }

  public BFacets getSlotFacets(Slot slot) { return slot.getFacets(); }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public final BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  @SuppressWarnings("unchecked")
  public final <T> T[] getChildren(Class<T> cls)
  {
    List<Object> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (cls.isInstance(v)) list.add(v);
    }
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

  public boolean isParentLegal(BComponent parent) { return true; }

  /** Whether the slot holding this component is read only. */
  public boolean isComponentReadonly() { return getParent() != null && (getParent().getFlags(getPropertyInParent()) & Flags.READONLY) != 0; }

////////////////////////////////////////////////////////////////
// Space and lifecycle
////////////////////////////////////////////////////////////////

  public final BComponentSpace getComponentSpace() { return space; }

  public final boolean isMounted() { return space != null; }

  public final boolean isRunning() { return running; }

  public final Object getHandle() { return handle; }

  public final BOrd getHandleOrd() { return handle == null ? BOrd.NULL : BOrd.make("station:|h:" + handle); }

  public final BOrd getSlotPathOrd() { return BOrd.make("station:|" + getSlotPath()); }

  public BOrd getNavOrd() { return getSlotPathOrd(); }

  public BOrd getOrdInSession() { return getSlotPathOrd(); }

  /** Mounts this component and the components below it in a space, starting them when running. */
  public final void mountTree(BComponentSpace s, boolean start)
  {
    if (space == null)
    {
      space = s;
      handle = s.mount(this);
    }
    for (BComponent c : getChildComponents()) c.mountTree(s, false);
    if (start) startTree();
  }

  final void unmountTree()
  {
    if (!isMounted()) return;
    if (running) stopTree();
    for (BComponent c : getChildComponents()) c.unmountTree();
    space.unmount(this);
    space = null;
    handle = null;
  }

  /** Starts this component, then the components below it. */
  public final void startTree()
  {
    if (running) return;
    running = true;
    try
    {
      if (this instanceof BAbstractService) ((BAbstractService)this).serviceStarting();
      started();
    }
    catch (Exception e)
    {
      System.err.println("Cannot start " + getSlotPath() + ": " + e);
    }
    for (BComponent c : getChildComponents()) c.startTree();
    try { descendantsStarted(); }
    catch (Exception e) { System.err.println("Cannot start " + getSlotPath() + ": " + e); }
  }

  final void stopTree()
  {
    for (BComponent c : getChildComponents()) c.stopTree();
    try { stopped(); }
    catch (Exception e) { System.err.println("Cannot stop " + getSlotPath() + ": " + e); }
    if (this instanceof BAbstractService) Sys.unregisterService((BAbstractService)this);
    running = false;
  }

  public void started() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void stopped() throws Exception {}
  public void changed(Property property, Context cx) {}
  public void added(Property property, Context cx) {}
  public void removed(Property property, BValue oldValue, Context cx) {}
  public void renamed(Property property, String oldName, Context cx) {}
  public void subscribed() {}
  public void unsubscribed() {}

  public final boolean isSubscribed() { return subscribers > 0; }

  /** Called by a Subscriber. */
  final synchronized void subscribe(boolean on)
  {
    subscribers += on ? 1 : -1;
    if (on && subscribers == 1) subscribed();
    if (!on && subscribers == 0) unsubscribed();
  }

  public void lease() {}

  public void lease(int depth) {}

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  public final BValue invoke(Action action, BValue arg) { return invoke(action, arg, null); }

  public final BValue invoke(Action action, BValue arg, Context cx)
  {
    if ((getFlags(action) & Flags.ASYNC) != 0)
    {
      post(action, arg, cx);
      return null;
    }
    BValue r = doInvoke(action, arg, cx);
    for (Link l : new ArrayList<>(links())) if (l.sourceSlot == action) l.deliver(arg, cx);
    return r;
  }

  /** Runs an action asynchronously; here it runs on a thread of its own. */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    Thread t = new Thread(() -> doInvoke(action, arg, cx), "post:" + action.getName());
    t.setDaemon(true);
    t.start();
    return null;
  }

  /** Calls the action's do method: doName([arg,] [cx]). */
  public BValue doInvoke(Action action, BValue arg, Context cx)
  {
    String name = "do" + Character.toUpperCase(action.getName().charAt(0)) + action.getName().substring(1);
    for (Method m : getClass().getMethods())
    {
      if (!m.getName().equals(name)) continue;
      Class<?>[] ps = m.getParameterTypes();
      List<Object> args = new ArrayList<>();
      for (Class<?> c : ps) args.add(c == Context.class ? cx : arg);
      if (ps.length > 2 || (ps.length == 2 && ps[1] != Context.class)) continue;
      try
      {
        m.setAccessible(true);
        Object r = m.invoke(this, args.toArray());
        return r instanceof BValue ? (BValue)r : null;
      }
      catch (InvocationTargetException e)
      {
        Throwable t = e.getCause();
        if (t instanceof RuntimeException) throw (RuntimeException)t;
        throw new RuntimeException(t);
      }
      catch (IllegalAccessException e)
      {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalStateException("No method " + name + " on " + getType());
  }

  public final void fire(Topic topic, BValue event, Context cx)
  {
    for (Link l : new ArrayList<>(links())) if (l.sourceSlot == topic) l.deliver(event, cx);
  }

  /** Links a slot of a source to a slot of this component. */
  public final void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    // In Niagara, linkTo adds the link to the target component as a BLink slot and returns it.
    // This stub returns nothing and keeps the link in a private list on the source component, so
    // the link never appears among the target's slots.
    source.links().add(new Link(this, sourceSlot, targetSlot));
  }

  /** The same; the link's name is not kept. */
  public final void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot) { linkTo(source, sourceSlot, targetSlot); }

  final void propagateLinks(Property p)
  {
    for (Link l : new ArrayList<>(links())) if (l.sourceSlot == p) l.deliver(get(p), null);
  }

  private synchronized List<Link> links()
  {
    if (links == null) links = new ArrayList<>();
    return links;
  }

  private static final class Link
  {
    Link(BComponent target, Slot sourceSlot, Slot targetSlot)
    {
      this.target = target;
      this.sourceSlot = sourceSlot;
      this.targetSlot = targetSlot;
    }

    void deliver(BValue value, Context cx)
    {
      if (targetSlot.isAction()) target.invoke((Action)targetSlot, value, cx);
      else if (targetSlot.isProperty() && value != null) target.set((Property)targetSlot, value.newCopy(), cx);
    }

    final BComponent target;
    final Slot sourceSlot;
    final Slot targetSlot;
  }

////////////////////////////////////////////////////////////////
// Agents and nav
////////////////////////////////////////////////////////////////

  /** The px views it holds, first (the first is its default view), then the agents of its type. */
  public AgentList getAgents(Context cx)
  {
    AgentList list = Sys.getAgents(getType());
    BPxView[] px = getChildren(BPxView.class);
    for (int i = px.length - 1; i >= 0; i--)
    {
      list.add(px[i]);
      list.toTop(px[i].getAgentId());
    }
    return list;
  }

  public String getNavName() { return getName(); }

  public String getNavDisplayName(Context cx) { return getDisplayName(cx); }

  public BINavNode getNavParent() { return getParent() instanceof BComponent ? (BComponent)getParent() : null; }

  public BINavNode[] getNavChildren() { return getChildComponents(); }

  private BComponentSpace space;
  private Object handle;
  private volatile boolean running;
  private int subscribers;
  private List<Link> links;
}
