// Stand-in for Niagara's javax.baja.history.BCapacity: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How many records a history keeps: a record count or unlimited. */
public final class BCapacity
  extends BSimple
{
  private static final BCapacity UNLIMITED = new BCapacity(-1);
  public static final BCapacity DEFAULT = UNLIMITED;

  public static BCapacity makeByRecordCount(int count) { return new BCapacity(count); }

  public static BCapacity makeUnlimited() { return UNLIMITED; }

  private BCapacity(int maxRecords) { this.maxRecords = maxRecords; }

  public boolean isUnlimited() { return maxRecords < 0; }

  public int getMaxRecords() { return maxRecords; }

  public String encodeToString() { return isUnlimited() ? "unlimited" : "records=" + maxRecords; }

  public BObject decodeFromString(String s)
  {
    return s.equals("unlimited") ? UNLIMITED : makeByRecordCount(Integer.parseInt(s.substring(s.indexOf('=') + 1)));
  }

  public static final Type TYPE = Sys.loadType(BCapacity.class);
  public Type getType() { return TYPE; }

  private final int maxRecords;
}
