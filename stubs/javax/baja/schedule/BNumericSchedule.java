// Stand-in for Niagara's javax.baja.schedule.BNumericSchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A weekly schedule of numbers; its default output is null until set. */
public class BNumericSchedule
  extends BControlSchedule
{
  public static final Property defaultOutput = newProperty(0, nullNumeric(), null);
  public BStatusNumeric getDefaultOutput() { return (BStatusNumeric)get(defaultOutput); }
  public void setDefaultOutput(BStatusNumeric v) { set(defaultOutput, v, null); }

  static BStatusNumeric nullNumeric()
  {
    BStatusNumeric n = new BStatusNumeric();
    n.setStatus(BStatus.nullStatus);
    return n;
  }

  public static final Type TYPE = Sys.loadType(BNumericSchedule.class);
  public Type getType() { return TYPE; }
}
