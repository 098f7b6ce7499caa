// Stand-in for Niagara's javax.baja.sys.BComplex: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.SlotPath;
import javax.baja.spy.SpyWriter;

/** A value made of slots: the frozen ones of its class and, on components, dynamic ones. */
public abstract class BComplex
  extends BValue
{
  public static final Type TYPE = Sys.loadType(BComplex.class);
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Slot declaration
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets, true); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return newProperty(flags, BLong.make(def), facets); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return newProperty(flags, BFloat.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  protected static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }

  protected static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(flags, paramDefault, facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }

  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  /** Makes sure the frozen property values exist. */
  public final synchronized BComplex loadSlots()
  {
    if (slots != null) return this;
    slots = new ArrayList<>();
    for (Slot s : getType().getFrozenSlots())
    {
      slots.add(s);
      if (s.isProperty())
        initValue((Property)s, ((Property)s).def.newCopy(true));
    }
    return this;
  }

  private void initValue(Property p, BValue v)
  {
    values.put(p, v);
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propInParent = p;
    }
  }

  synchronized List<Slot> slotList()
  {
    loadSlots();
    return slots;
  }

  public final Slot getSlot(String name)
  {
    for (Slot s : slotList()) if (s.getName().equals(name)) return s;
    return null;
  }

  public final Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s != null && s.isProperty() ? (Property)s : null;
  }

  public final Action getAction(String name)
  {
    Slot s = getSlot(name);
    return s != null && s.isAction() ? (Action)s : null;
  }

  public final Slot[] getSlotsArray() { return slotList().toArray(new Slot[0]); }

  public final Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : slotList()) if (s.isProperty()) list.add((Property)s);
    return list.toArray(new Property[0]);
  }

  public final Property[] getFrozenPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Property p : getPropertiesArray()) if (p.isFrozen()) list.add(p);
    return list.toArray(new Property[0]);
  }

  public final Property[] getDynamicPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Property p : getPropertiesArray()) if (p.isDynamic()) list.add(p);
    return list.toArray(new Property[0]);
  }

  public final Action[] getActionsArray()
  {
    List<Action> list = new ArrayList<>();
    for (Slot s : slotList()) if (s.isAction()) list.add((Action)s);
    return list.toArray(new Action[0]);
  }

  public int getFlags(Slot slot)
  {
    slotList();
    Integer f = flags.get(slot);
    return f != null ? f : slot.flags;
  }

  public void setFlags(Slot slot, int f) { setFlags(slot, f, null); }

  /**
   * Unlike Niagara's BComponent, which calls its flagsChanged callback when a slot's flags change,
   * this stub only stores the new flags and ignores the context.
   */
  public void setFlags(Slot slot, int f, Context cx)
  {
    slotList();
    flags.put(slot, f);
  }

  public BFacets getSlotFacets(Slot slot) { return slot.getFacets(); }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public final BValue get(Property p)
  {
    slotList();
    return values.get(p);
  }

  public final BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public final void set(String name, BValue v) { set(getProperty(name), v, null); }

  public final void set(Property p, BValue v) { set(p, v, null); }

  public void set(Property p, BValue v, Context cx)
  {
    if (p == null) throw new IllegalArgumentException("No such property");
    if (v instanceof BComplex && ((BComplex)v).parent != null && get(p) != v)
      throw new IllegalStateException("Value already parented: " + ((BComplex)v).getName());
    BValue old;
    synchronized (this)
    {
      old = get(p);
      if (old instanceof BComplex && old != v)
      {
        BComponent oldComp = old instanceof BComponent ? (BComponent)old : null;
        if (oldComp != null) oldComp.unmountTree();
        ((BComplex)old).parent = null;
      }
      initValue(p, v);
    }
    BComponent owner = getOwnerComponent();
    if (v instanceof BComponent && owner != null && owner.isMounted())
      ((BComponent)v).mountTree(owner.getComponentSpace(), owner.isRunning());
    fireChanged(p, cx);
  }

  /** Tells the nearest component of a change below it. */
  void fireChanged(Property p, Context cx)
  {
    if (this instanceof BComponent)
    {
      BComponent c = (BComponent)this;
      if (c.isMounted())
      {
        c.changed(p, cx);
        c.propagateLinks(p);
      }
    }
    else if (parent != null)
    {
      parent.fireChanged(propInParent, cx);
    }
  }

  BComponent getOwnerComponent()
  {
    BComplex c = this;
    while (c != null && !(c instanceof BComponent)) c = c.parent;
    return (BComponent)c;
  }

  public final boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public final int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public final long getLong(Property p) { return ((BNumber)get(p)).getLong(); }
  public final float getFloat(Property p) { return ((BNumber)get(p)).getFloat(); }
  public final double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public final String getString(Property p) { return get(p).toString(); }

  public final void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public final void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public final void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public final void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }
  public final void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public final void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public final BComplex getParent() { return parent; }

  public final Property getPropertyInParent() { return propInParent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  public String getDisplayName(Context cx) { return getName() == null ? null : SlotPath.unescape(getName()); }

  public BComponent asComponent() { return (BComponent)this; }

  public String toPathString() { return getSlotPath().getBody(); }

  public SlotPath getSlotPath()
  {
    if (parent == null) return new SlotPath("slot:/");
    String base = parent.getSlotPath().getBody();
    return new SlotPath("slot:" + (base.endsWith("/") ? base : base + "/") + getName());
  }

////////////////////////////////////////////////////////////////
// Copies
////////////////////////////////////////////////////////////////

  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex)getType().getInstance();
    copy.copyFrom(this);
    return copy;
  }

  void copyFrom(BComplex src)
  {
    loadSlots();
    for (Property p : src.getPropertiesArray())
    {
      BValue v = src.get(p).newCopy(true);
      if (p.isFrozen())
      {
        initValue(p, v);
        Integer f = src.flags.get(p);
        if (f != null) flags.put(p, f);
      }
      else
      {
        Property mine = getProperty(p.getName());
        if (mine != null) initValue(mine, v);
        else ((BComponent)this).addDynamic(p.getName(), v, src.getFlags(p), src.getSlotFacets(p));
      }
    }
  }

  public boolean equivalent(Object obj)
  {
    if (!(obj instanceof BComplex) || ((BComplex)obj).getType() != getType()) return false;
    BComplex o = (BComplex)obj;
    Property[] a = getPropertiesArray();
    Property[] b = o.getPropertiesArray();
    if (a.length != b.length) return false;
    for (int i = 0; i < a.length; i++)
      if (!a[i].getName().equals(b[i].getName()) || !get(a[i]).equivalent(o.get(b[i]))) return false;
    return true;
  }

  public void spy(SpyWriter out) throws Exception
  {
    out.startProps(getType().toString());
    for (Property p : getPropertiesArray()) out.prop(p.getName(), get(p));
    out.endProps();
  }

  public String toString(Context cx) { return getType().getDisplayName(cx); }

  List<Slot> slots;
  final Map<Slot, BValue> values = new HashMap<>();
  final Map<Slot, Integer> flags = new HashMap<>();
  BComplex parent;
  Property propInParent;
}
