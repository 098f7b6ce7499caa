// Stand-in for Niagara's javax.baja.history.BRolloverValue: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A meter's rollover value (its minimum or maximum reading), or unspecified. */
public final class BRolloverValue
  extends BStruct
{
  public static final Property unspecified = newProperty(0, true, null);
  public boolean getUnspecified() { return getBoolean(unspecified); }
  public void setUnspecified(boolean v) { setBoolean(unspecified, v, null); }

  public static final Property value = newProperty(0, 0.0, null);
  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public static final Type TYPE = Sys.loadType(BRolloverValue.class);
  public Type getType() { return TYPE; }
}
