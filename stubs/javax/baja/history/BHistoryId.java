// Stand-in for Niagara's javax.baja.history.BHistoryId: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The id of a history: "/deviceName/historyName". */
public final class BHistoryId
  extends BSimple
{
  public static final BHistoryId NULL = new BHistoryId("", "");
  public static final BHistoryId DEFAULT = NULL;

  public static BHistoryId make(String deviceName, String historyName)
  {
    if (deviceName.isEmpty() && historyName.isEmpty()) return NULL;
    return new BHistoryId(deviceName, historyName);
  }

  /** Parses "/deviceName/historyName" (the leading slash is optional). */
  public static BHistoryId make(String s)
  {
    if (s.startsWith("/")) s = s.substring(1);
    if (s.isEmpty() || s.equals("null")) return NULL;
    int i = s.indexOf('/');
    if (i < 0) throw new IllegalArgumentException("Invalid history id: " + s);
    return make(s.substring(0, i), s.substring(i + 1));
  }

  private BHistoryId(String deviceName, String historyName)
  {
    this.deviceName = deviceName;
    this.historyName = historyName;
  }

  public String getDeviceName() { return deviceName; }

  public String getHistoryName() { return historyName; }

  public boolean isNull() { return this == NULL; }

  public String encodeToString()
  {
    return isNull() ? "null" : "/" + deviceName + "/" + historyName;
  }

  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BHistoryId.class);
  public Type getType() { return TYPE; }

  private final String deviceName;
  private final String historyName;
}
