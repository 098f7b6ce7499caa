// Stand-in for Niagara's javax.baja.gx.BBrush: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A solid paint of one colour, or the null brush that paints nothing. */
public final class BBrush
  extends BSimple
{
  public static final BBrush NULL = new BBrush(null);
  public static final BBrush DEFAULT = NULL;

  public static BBrush makeSolid(BColor color) { return new BBrush(color); }

  public static BBrush make(String s) { return s.equals("null") ? NULL : makeSolid(BColor.make(s)); }

  private BBrush(BColor color) { this.color = color; }

  public String encodeToString() { return color == null ? "null" : color.encodeToString(); }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try { return make(s); }
    catch (NumberFormatException e) { throw new IOException("Invalid brush: " + s); }
  }

  public static final Type TYPE = Sys.loadType(BBrush.class);
  public Type getType() { return TYPE; }

  private final BColor color;
}
