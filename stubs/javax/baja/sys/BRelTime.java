// Stand-in for Niagara's javax.baja.sys.BRelTime: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.IOException;

import javax.baja.data.BIDataValue;

/** A duration in milliseconds. */
public final class BRelTime
  extends BSimple
  implements BIDataValue, Comparable<Object>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000L);
  public static final BRelTime MINUTE = new BRelTime(60000L);
  public static final BRelTime HOUR = new BRelTime(3600000L);
  public static final BRelTime DAY = new BRelTime(86400000L);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }
  public static BRelTime makeHours(int h) { return make(h * 3600000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }

  public int getDays() { return (int)(millis / DAY.millis); }

  public int compareTo(Object o) { return Long.compare(millis, ((BRelTime)o).millis); }

  public String encodeToString() { return String.valueOf(millis); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid reltime: " + s); }
  }

  public String toString(Context cx)
  {
    long s = millis / 1000;
    return String.format("%02dh %02dm %02ds", s / 3600, s / 60 % 60, s % 60);
  }

  public static final Type TYPE = Sys.loadType(BRelTime.class);
  public Type getType() { return TYPE; }

  private final long millis;
}
