// Stand-in for Niagara's javax.baja.schedule.BDaySchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import java.util.Arrays;
import java.util.Comparator;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The time periods of a day, as BTimeSchedule children. */
public final class BDaySchedule
  extends BComponent
{
  public void add(BTimeSchedule time) { add("time?", time); }

  /** The periods, by start time. */
  BTimeSchedule[] getTimesInOrder()
  {
    BTimeSchedule[] times = getChildren(BTimeSchedule.class);
    Arrays.sort(times, Comparator.comparing(BTimeSchedule::getStart));
    return times;
  }

  public void added(Property p, Context cx) { BTriggerSchedule.childChanged(this); }
  public void removed(Property p, BValue old, Context cx) { BTriggerSchedule.childChanged(this); }
  public void changed(Property p, Context cx) { BTriggerSchedule.childChanged(this); }

  public static final Type TYPE = Sys.loadType(BDaySchedule.class);
  public Type getType() { return TYPE; }
}
