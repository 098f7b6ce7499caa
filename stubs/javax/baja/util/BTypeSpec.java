// Stand-in for Niagara's javax.baja.util.BTypeSpec: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The name of a type, "module:Name", resolved through the registry. */
public final class BTypeSpec
  extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("null");
  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(Type t) { return new BTypeSpec(t.toString()); }

  public static BTypeSpec make(String module, String name) { return new BTypeSpec(module + ":" + name); }

  public static BTypeSpec make(String spec) { return spec.equals("null") ? NULL : new BTypeSpec(spec); }

  private BTypeSpec(String spec) { this.spec = spec; }

  public boolean isNull() { return spec.equals("null"); }

  public String getModuleName() { return spec.substring(0, spec.indexOf(':')); }

  public String getTypeName() { return spec.substring(spec.indexOf(':') + 1); }

  public Type getResolvedType() { return Sys.getType(spec); }

  public BObject getInstance() { return getResolvedType().getInstance(); }

  public String encodeToString() { return spec; }

  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
  public Type getType() { return TYPE; }

  private final String spec;
}
