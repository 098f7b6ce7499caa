// Stand-in for Niagara's javax.baja.schedule.BTimeSchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A period of a day, from start up to finish (a finish at or before the start
 * means up to the end of the day), with the value a control schedule outputs in it.
 */
public final class BTimeSchedule
  extends BStruct
{
  public static final Property start = newProperty(0, BTime.MIDNIGHT, null);
  public BTime getStart() { return (BTime)get(start); }
  public void setStart(BTime v) { set(start, v, null); }

  public static final Property finish = newProperty(0, BTime.MIDNIGHT, null);
  public BTime getFinish() { return (BTime)get(finish); }
  public void setFinish(BTime v) { set(finish, v, null); }

  public static final Property effectiveValue = newProperty(0, BNumericSchedule.nullNumeric(), null);
  public BValue getEffectiveValue() { return get(effectiveValue); }
  public void setEffectiveValue(BValue v) { set(effectiveValue, v, null); }

  public BTimeSchedule() {}

  public BTimeSchedule(BTime start, BTime finish)
  {
    setStart(start);
    setFinish(finish);
  }

  /** The start of this period on the date of day. */
  BAbsTime startOn(BAbsTime day) { return BAbsTime.make(day, getStart()); }

  /** The end of this period on the date of day. */
  BAbsTime finishOn(BAbsTime day)
  {
    if (getFinish().isAfter(getStart())) return BAbsTime.make(day, getFinish());
    return BAbsTime.make(day.nextDay(), BTime.MIDNIGHT);
  }

  public static final Type TYPE = Sys.loadType(BTimeSchedule.class);
  public Type getType() { return TYPE; }
}
