// Stand-in for Niagara's javax.baja.history.BCollectionInterval: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The interval at which a history collects: irregular (on change) or a regular period. */
public final class BCollectionInterval
  extends BSimple
{
  private static final BCollectionInterval IRREGULAR = new BCollectionInterval(null);
  public static final BCollectionInterval REGULAR_1_HOUR = new BCollectionInterval(BRelTime.HOUR);
  public static final BCollectionInterval DEFAULT = IRREGULAR;

  private BCollectionInterval(BRelTime interval) { this.interval = interval; }

  public boolean isIrregular() { return interval == null; }

  /** The regular period; null when irregular. */
  public BRelTime getInterval() { return interval; }

  public String encodeToString() { return isIrregular() ? "irregular" : String.valueOf(interval.getMillis()); }

  public BObject decodeFromString(String s)
  {
    return s.equals("irregular") ? IRREGULAR : new BCollectionInterval(BRelTime.make(Long.parseLong(s)));
  }

  public static final Type TYPE = Sys.loadType(BCollectionInterval.class);
  public Type getType() { return TYPE; }

  private final BRelTime interval;
}
