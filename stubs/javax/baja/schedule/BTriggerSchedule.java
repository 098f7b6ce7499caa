// Stand-in for Niagara's javax.baja.schedule.BTriggerSchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * Fires trigger at the start of each of its times on each of its dates.
 * While running it keeps nextTrigger and a Clock ticket for it.
 */
public class BTriggerSchedule
  extends BComponent
{
  public static final Property dates = newProperty(0, new BCalendarSchedule(), null);
  public BCalendarSchedule getDates() { return (BCalendarSchedule)get(dates); }
  public void setDates(BCalendarSchedule v) { set(dates, v, null); }

  public static final Property times = newProperty(0, new BDaySchedule(), null);
  public BDaySchedule getTimes() { return (BDaySchedule)get(times); }
  public void setTimes(BDaySchedule v) { set(times, v, null); }

  public static final Property nextTrigger = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);
  public BAbsTime getNextTrigger() { return (BAbsTime)get(nextTrigger); }
  public void setNextTrigger(BAbsTime v) { set(nextTrigger, v, null); }

  public static final Topic trigger = newTopic(0, null);

  /** Invoked by the Clock ticket when nextTrigger is due. */
  public static final Action fireTrigger = newAction(Flags.HIDDEN, null);

  public void doFireTrigger()
  {
    BAbsTime due = getNextTrigger();
    fire(trigger, null, null);
    update(due);
  }

  public void started() { update(BAbsTime.NULL); }

  public synchronized void stopped()
  {
    if (ticket != null) ticket.cancel();
    ticket = null;
  }

  public void changed(Property p, Context cx)
  {
    if (p == dates || p == times) update(BAbsTime.NULL);
  }

  /** Tells the trigger schedule above a dates or times child that it changed. */
  static void childChanged(BComplex c)
  {
    BComplex p = c.getParent();
    if (p instanceof BTriggerSchedule) ((BTriggerSchedule)p).update(BAbsTime.NULL);
  }

  /** While running: sets nextTrigger to the first one after now (and after done), and a ticket for it. */
  private synchronized void update(BAbsTime done)
  {
    if (!isRunning()) return;
    if (ticket != null) ticket.cancel();
    ticket = null;
    BAbsTime now = BAbsTime.now();
    BAbsTime next = next(done.isAfter(now) ? done : now);
    setNextTrigger(next == null ? BAbsTime.NULL : next);
    if (next != null) ticket = Clock.schedule(this, next, fireTrigger, null);
  }

  /** The first start of a time on a date after the given time; null if none within four years. */
  BAbsTime next(BAbsTime after)
  {
    BTimeSchedule[] ts = getTimes().getTimesInOrder();
    if (ts.length == 0) return null;
    BAbsTime day = BAbsTime.make(after, BTime.MIDNIGHT);
    for (int i = 0; i <= 4 * 366; i++, day = day.nextDay())
    {
      if (!getDates().isEffective(day)) continue;
      for (BTimeSchedule t : ts)
      {
        BAbsTime start = t.startOn(day);
        if (start.isAfter(after)) return start;
      }
    }
    return null;
  }

  public static final Type TYPE = Sys.loadType(BTriggerSchedule.class);
  public Type getType() { return TYPE; }

  private Clock.Ticket ticket;
}
