// Stand-in for Niagara's javax.baja.sys.Property: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public class Property
  extends Slot
{
  Property(String name, int flags, BValue def, BFacets facets, boolean frozen)
  {
    super(name, flags, facets, frozen);
    this.def = def;
  }

  public boolean isProperty() { return true; }

  public BValue getDefaultValue() { return def; }

  /** The type of the property's value. */
  public Type getType() { return def.getType(); }

  final BValue def;
}
