// Stand-in for Niagara's javax.baja.schedule.BDateSchedule: holds only what niagaraTenantBilling calls.
package javax.baja.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The dates that match a year, a month (0 for January), a day of the month
 * (32 for the last day) and a weekday (0 for Sunday); -1 matches any. A week
 * of LAST_WEEK matches only the last seven days of the month.
 */
public final class BDateSchedule
  extends BStruct
{
  public static final Property year = newProperty(0, -1, null);
  public int getYear() { return getInt(year); }
  public void setYear(int v) { setInt(year, v, null); }

  public static final Property month = newProperty(0, -1, null);
  public int getMonth() { return getInt(month); }
  public void setMonth(int v) { setInt(month, v, null); }

  public static final Property day = newProperty(0, -1, null);
  public int getDay() { return getInt(day); }
  public void setDay(int v) { setInt(day, v, null); }

  public static final Property weekday = newProperty(0, -1, null);
  public int getWeekday() { return getInt(weekday); }
  public void setWeekday(int v) { setInt(weekday, v, null); }

  public static final Property week = newProperty(0, -1, null);
  public int getWeek() { return getInt(week); }
  public void setWeek(int v) { setInt(week, v, null); }

  /** The week of the last seven days of a month. */
  public static final int LAST_WEEK = 6;

  /** Whether the date of t matches. */
  boolean isEffective(BAbsTime t)
  {
    int d = getDay();
    return (getYear() < 0 || getYear() == t.getYear())
      && (getMonth() < 0 || getMonth() == t.getMonth())
      && (d < 0 || d == t.getDay() || (d == 32 && t.getDay() == t.getDaysInMonth()))
      && (getWeekday() < 0 || getWeekday() == t.getWeekday().getOrdinal())
      && (getWeek() != LAST_WEEK || t.getDay() > t.getDaysInMonth() - 7);
  }

  public static final Type TYPE = Sys.loadType(BDateSchedule.class);
  public Type getType() { return TYPE; }
}
