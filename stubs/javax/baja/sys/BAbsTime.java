// Stand-in for Niagara's javax.baja.sys.BAbsTime: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.baja.data.BIDataValue;

/** A point in time, in milliseconds since the epoch, seen in the local time zone; 0 is null. */
public final class BAbsTime
  extends BSimple
  implements BIDataValue, Comparable<Object>
{
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;

  public static BAbsTime now() { return new BAbsTime(Clock.millis()); }

  public static BAbsTime make() { return now(); }

  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }

  /** Decodes the ISO 8601 form that encodeToString writes. */
  public static BAbsTime make(String s)
  {
    try { return (BAbsTime)NULL.decodeFromString(s); }
    catch (IOException e) { throw new IllegalArgumentException(e.getMessage()); }
  }

  /** The date of one time at the time of day of another. */
  public static BAbsTime make(BAbsTime date, BTime time)
  {
    LocalDate d = date.local().toLocalDate();
    return of(d.atTime(time.getHour(), time.getMinute(), time.getSecond(), time.getMillisecond() * 1000000));
  }

  /** month: 0 for January, as BMonth ordinals are. */
  public static BAbsTime make(int year, int month, int day) { return make(year, month, day, 0, 0, 0, 0); }

  /**
   * Takes the month as a 0-based int, where Niagara's make takes a BMonth. An out-of-range month
   * or day throws DateTimeException from LocalDateTime.of.
   */
  public static BAbsTime make(int year, int month, int day, int hour, int min, int sec, int ms)
  {
    return of(LocalDateTime.of(year, month + 1, day, hour, min, sec, ms * 1000000));
  }

  static BAbsTime of(LocalDateTime t) { return make(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); }

  private BAbsTime(long millis) { this.millis = millis; }

  /**
   * Every time is seen in the JVM's default zone. Niagara's BAbsTime carries its own time zone,
   * which its field getters use.
   */
  ZonedDateTime local() { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()); }

  public long getMillis() { return millis; }

  public boolean isNull() { return millis == 0; }

  public int getYear() { return local().getYear(); }
  /**
   * Gives an int, so 0 means January (monthValue 1 minus 1). Niagara's getMonth returns a BMonth.
   */
  public int getMonth() { return local().getMonthValue() - 1; }
  public int getDay() { return local().getDayOfMonth(); }
  public int getHour() { return local().getHour(); }
  public int getMinute() { return local().getMinute(); }
  public int getSecond() { return local().getSecond(); }
  public BWeekday getWeekday() { return BWeekday.make(local().getDayOfWeek().getValue() % 7); }
  public BTime getTimeOfDay() { return BTime.make(this); }
  public int getDaysInMonth() { return local().toLocalDate().lengthOfMonth(); }

  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }

  public BAbsTime add(BRelTime r) { return make(millis + r.getMillis()); }
  public BAbsTime subtract(BRelTime r) { return make(millis - r.getMillis()); }
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }

  public BAbsTime nextDay() { return of(local().toLocalDateTime().plusDays(1)); }
  public BAbsTime prevDay() { return of(local().toLocalDateTime().minusDays(1)); }
  public BAbsTime nextMonth() { return of(local().toLocalDateTime().plusMonths(1)); }
  public BAbsTime prevMonth() { return of(local().toLocalDateTime().minusMonths(1)); }

  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime)o).millis); }

  public String encodeToString()
  {
    return isNull() ? "null" : local().toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
  }

  public BObject decodeFromString(String s) throws IOException
  {
    s = s.trim();
    if (s.equals("null")) return NULL;
    try { return make(OffsetDateTime.parse(s).toInstant().toEpochMilli()); }
    catch (DateTimeParseException e) { throw new IOException("Invalid abstime: " + s); }
  }

  public String toDateString(Context cx) { return local().format(DateTimeFormatter.ofPattern("dd-MMM-yy")); }

  /** Shows date and/or time as the showDate/showTime/showSeconds facets ask. */
  public String toString(Context cx)
  {
    if (isNull()) return "null";
    boolean date = cx == null || ((BFacets)cx.getFacets()).getb("showDate", true);
    boolean time = cx == null || ((BFacets)cx.getFacets()).getb("showTime", true);
    boolean sec = cx == null || ((BFacets)cx.getFacets()).getb("showSeconds", true);
    String pattern = (date ? "dd-MMM-yy" : "") + (date && time ? " " : "") + (time ? (sec ? "HH:mm:ss" : "HH:mm") : "");
    return local().format(DateTimeFormatter.ofPattern(pattern));
  }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }

  public int hashCode() { return Long.hashCode(millis); }

  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  public Type getType() { return TYPE; }

  private final long millis;
}
