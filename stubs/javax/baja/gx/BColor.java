// Stand-in for Niagara's javax.baja.gx.BColor: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An ARGB colour, encoded "#rrggbb" when opaque, else "#aarrggbb". */
public final class BColor
  extends BSimple
{
  public static final BColor black = make(0x000000);
  public static final BColor white = make(0xffffff);
  public static final BColor cornflowerBlue = make(0x6495ed);
  public static final BColor darkBlue = make(0x00008b);
  public static final BColor DEFAULT = black;

  /** An opaque colour of 0xrrggbb. */
  public static BColor make(int rgb) { return new BColor(0xff000000 | rgb); }

  /** "#rrggbb" or "#aarrggbb". */
  public static BColor make(String s)
  {
    String hex = s.trim();
    if (hex.startsWith("#")) hex = hex.substring(1);
    long v = Long.parseLong(hex, 16);
    return new BColor(hex.length() > 6 ? (int)v : 0xff000000 | (int)v);
  }

  private BColor(int argb) { this.argb = argb; }

  public BBrush toBrush() { return BBrush.makeSolid(this); }

  public String encodeToString()
  {
    if ((argb >>> 24) == 0xff) return String.format("#%06x", argb & 0xffffff);
    return String.format("#%08x", argb);
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try { return make(s); }
    catch (NumberFormatException e) { throw new IOException("Invalid color: " + s); }
  }

  public static final Type TYPE = Sys.loadType(BColor.class);
  public Type getType() { return TYPE; }

  private final int argb;
}
