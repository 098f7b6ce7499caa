// Stand-in for Niagara's javax.baja.sys.Slot: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

/** A named member of a complex: frozen (declared by a class) or dynamic. */
public abstract class Slot
{
  Slot(String name, int flags, BFacets facets, boolean frozen)
  {
    this.name = name;
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.frozen = frozen;
  }

  /** A frozen slot learns its name from its field once its class's type is loaded. */
  public String getName()
  {
    if (name == null) Sys.nameSlots();
    return name;
  }

  public int getDefaultFlags() { return flags; }

  public BFacets getFacets() { return facets; }

  public boolean isFrozen() { return frozen; }

  public boolean isDynamic() { return !frozen; }

  public boolean isProperty() { return false; }

  public boolean isAction() { return false; }

  public boolean isTopic() { return false; }

  public Property asProperty() { return (Property)this; }

  public Action asAction() { return (Action)this; }

  public Topic asTopic() { return (Topic)this; }

  public String toString() { return name; }

  String name;
  final int flags;
  final BFacets facets;
  final boolean frozen;
}
