// Stand-in for Niagara's javax.baja.sys.BObject: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public abstract class BObject
{
  public static final Type TYPE = Sys.loadType(BObject.class);
  public Type getType() { return TYPE; }

  public BIcon getIcon() { return BIcon.std("object.png"); }

  public boolean isComponent() { return false; }

  public boolean isNull() { return false; }

  public BValue asValue() { return (BValue)this; }

  public boolean equivalent(Object obj) { return equals(obj); }

  public String toString(Context cx) { return toString(); }

  public String toString() { return getType().toString(); }
}
