// Stand-in for Niagara's javax.baja.sys.BNumber: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BNumber
  extends BSimple
  implements BIDataValue
{
  public static final Type TYPE = Sys.loadType(BNumber.class);
  public Type getType() { return TYPE; }

  public abstract double getDouble();
  public int getInt() { return (int)getDouble(); }
  public long getLong() { return (long)getDouble(); }
  public float getFloat() { return (float)getDouble(); }
}
