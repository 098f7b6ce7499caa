// Stand-in for Niagara's javax.baja.sys.BValue: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BValue.class);
  public Type getType() { return TYPE; }

  public BValue newCopy() { return newCopy(false); }

  public abstract BValue newCopy(boolean exact);
}
