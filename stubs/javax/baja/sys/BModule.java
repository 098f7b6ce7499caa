// Stand-in for Niagara's javax.baja.sys.BModule: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

/** A module, known by its name. */
public final class BModule
  extends BObject
{
  BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }

  public String toString() { return name; }

  public static final Type TYPE = Sys.loadType(BModule.class);
  public Type getType() { return TYPE; }

  private final String name;
}
