// Stand-in for Niagara's javax.baja.sys.BTime: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

/** A time of day, in milliseconds since midnight. */
public final class BTime
  extends BSimple
  implements BIDataValue, Comparable<Object>
{
  public static final BTime MIDNIGHT = new BTime(0);
  public static final BTime DEFAULT = MIDNIGHT;

  public static BTime make(int hour, int min, int sec, int ms) { return new BTime(((hour * 60 + min) * 60 + sec) * 1000 + ms); }

  public static BTime make(int hour, int min, int sec) { return make(hour, min, sec, 0); }

  public static BTime make(BAbsTime t)
  {
    java.time.ZonedDateTime z = t.local();
    return make(z.getHour(), z.getMinute(), z.getSecond(), z.getNano() / 1000000);
  }

  private BTime(int ms) { this.ms = ms; }

  public int getHour() { return ms / 3600000; }
  public int getMinute() { return ms / 60000 % 60; }
  public int getSecond() { return ms / 1000 % 60; }
  public int getMillisecond() { return ms % 1000; }
  public int getTimeOfDayMillis() { return ms; }

  /** This time plus r, wrapping around midnight. */
  public BTime add(BRelTime r) { return new BTime((int)Math.floorMod(ms + r.getMillis(), 86400000L)); }

  public boolean isBefore(BTime t) { return ms < t.ms; }
  public boolean isAfter(BTime t) { return ms > t.ms; }

  public int compareTo(Object o) { return Integer.compare(ms, ((BTime)o).ms); }

  public String encodeToString() { return String.format("%02d:%02d:%02d.%03d", getHour(), getMinute(), getSecond(), getMillisecond()); }

  public BObject decodeFromString(String s)
  {
    String[] p = s.trim().split("[:.]");
    return make(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 0, p.length > 3 ? Integer.parseInt(p[3]) : 0);
  }

  public static final Type TYPE = Sys.loadType(BTime.class);
  public Type getType() { return TYPE; }

  private final int ms;
}
