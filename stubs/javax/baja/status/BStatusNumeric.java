// Stand-in for Niagara's javax.baja.status.BStatusNumeric: holds only what niagaraTenantBilling calls.
package javax.baja.status;

import javax.baja.sys.BDouble;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A number with its status. */
public final class BStatusNumeric
  extends BStruct
  implements BIStatus
{
  public static final Property value = newProperty(0, 0d, null);
  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public BStatusNumeric() {}

  public BStatusNumeric(double v) { setValue(v); }

  public String toString() { return getValue() + " " + getStatus(); }

  /** The value with the precision of the context, then the status. */
  public String toString(Context cx) { return BDouble.toString(getValue(), cx) + " " + getStatus(); }

  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
  public Type getType() { return TYPE; }
}
