// Stand-in for Niagara's javax.baja.sys.BDouble: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.IOException;

public final class BDouble
  extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0d);

  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble NaN = new BDouble(Double.NaN);

  public static String toString(double v, Context cx)
  {
    BObject precision = cx == null ? null : cx.getFacet("precision");
    if (precision instanceof BNumber) return String.format("%." + ((BNumber)precision).getInt() + "f", v);
    return String.valueOf(v);
  }

  public String toString(Context cx) { return toString(v, cx); }

  public static BDouble make(double v) { return new BDouble(v); }

  public static BDouble make(String s) { return make(Double.parseDouble(s.trim())); }

  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }

  /**
   * Writes Java's Infinity and NaN text, and decode reads only that, where Niagara uses +inf, -inf
   * and nan.
   */
  public String encodeToString() { return String.valueOf(v); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Double.parseDouble(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid double: " + s); }
  }

  public static final Type TYPE = Sys.loadType(BDouble.class);
  public Type getType() { return TYPE; }

  private final double v;
}
