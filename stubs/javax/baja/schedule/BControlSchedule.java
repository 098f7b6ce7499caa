// Stand-in for Niagara's javax.baja.schedule.BControlSchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import javax.baja.status.BIStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A weekly schedule: a day schedule per weekday whose periods are in effect
 * with their values; outside them the output is the default output.
 */
public abstract class BControlSchedule
  extends BComponent
{
  public static final Property cleanupExpiredEvents = newProperty(0, true, null);
  public boolean getCleanupExpiredEvents() { return getBoolean(cleanupExpiredEvents); }
  public void setCleanupExpiredEvents(boolean v) { setBoolean(cleanupExpiredEvents, v, null); }

  public static final Property sunday = newProperty(0, new BDaySchedule(), null);
  public static final Property monday = newProperty(0, new BDaySchedule(), null);
  public static final Property tuesday = newProperty(0, new BDaySchedule(), null);
  public static final Property wednesday = newProperty(0, new BDaySchedule(), null);
  public static final Property thursday = newProperty(0, new BDaySchedule(), null);
  public static final Property friday = newProperty(0, new BDaySchedule(), null);
  public static final Property saturday = newProperty(0, new BDaySchedule(), null);

  /** The day schedule of a weekday. */
  public BDaySchedule getDay(BWeekday d) { return (BDaySchedule)get(d.getTag()); }

  public abstract BIStatus getDefaultOutput();

  /** Whether a period of the schedule is in effect at t. */
  public boolean isEffective(BAbsTime t) { return periodAt(t) != null; }

  /** The value of the period in effect at t, else the default output. */
  public BIStatus getOutput(BAbsTime t)
  {
    BTimeSchedule p = periodAt(t);
    return p == null ? getDefaultOutput() : (BIStatus)p.getEffectiveValue();
  }

  /** The first start or end of a period after t; null if the week has none. */
  public BAbsTime nextEvent(BAbsTime t)
  {
    BAbsTime day = BAbsTime.make(t, BTime.MIDNIGHT);
    for (int i = 0; i <= 7; i++, day = day.nextDay())
    {
      BAbsTime next = null;
      for (BTimeSchedule p : getDay(day.getWeekday()).getTimesInOrder())
      {
        next = earliestAfter(t, next, p.startOn(day));
        next = earliestAfter(t, next, p.finishOn(day));
      }
      if (next != null) return next;
    }
    return null;
  }

  private static BAbsTime earliestAfter(BAbsTime t, BAbsTime best, BAbsTime x)
  {
    return x.isAfter(t) && (best == null || x.isBefore(best)) ? x : best;
  }

  private BTimeSchedule periodAt(BAbsTime t)
  {
    for (BTimeSchedule p : getDay(t.getWeekday()).getTimesInOrder())
      if (!t.isBefore(p.startOn(t)) && t.isBefore(p.finishOn(t))) return p;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BControlSchedule.class);
  public Type getType() { return TYPE; }
}
