// Stand-in for Niagara's javax.baja.sys.BStruct: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

/** A complex of frozen properties only. */
public abstract class BStruct
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
  public Type getType() { return TYPE; }
}
