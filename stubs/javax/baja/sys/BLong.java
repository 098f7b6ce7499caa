// Stand-in for Niagara's javax.baja.sys.BLong: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.IOException;

public final class BLong
  extends BNumber
{
  public static final BLong DEFAULT = new BLong(0L);

  public static BLong make(long v) { return new BLong(v); }

  private BLong(long v) { this.v = v; }

  public long getLong() { return v; }

  public double getDouble() { return v; }

  public String encodeToString() { return String.valueOf(v); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid long: " + s); }
  }

  public static final Type TYPE = Sys.loadType(BLong.class);
  public Type getType() { return TYPE; }

  private final long v;
}
