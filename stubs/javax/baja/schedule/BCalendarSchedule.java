// Stand-in for Niagara's javax.baja.schedule.BCalendarSchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A set of dates: those that any of its BDateSchedule children match; none when empty. */
public final class BCalendarSchedule
  extends BComponent
{
  /** Whether the date of t is one of the dates. */
  boolean isEffective(BAbsTime t)
  {
    for (BDateSchedule d : getChildren(BDateSchedule.class)) if (d.isEffective(t)) return true;
    return false;
  }

  public void added(Property p, Context cx) { BTriggerSchedule.childChanged(this); }
  public void removed(Property p, BValue old, Context cx) { BTriggerSchedule.childChanged(this); }
  public void changed(Property p, Context cx) { BTriggerSchedule.childChanged(this); }

  public static final Type TYPE = Sys.loadType(BCalendarSchedule.class);
  public Type getType() { return TYPE; }
}
