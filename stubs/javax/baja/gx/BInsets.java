// Stand-in for Niagara's javax.baja.gx.BInsets: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Top, right, bottom and left insets, encoded "t r b l". */
public final class BInsets
  extends BSimple
{
  public static final BInsets DEFAULT = make(0);

  public static BInsets make(double all) { return new BInsets(all, all, all, all); }

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  public String encodeToString() { return top + " " + right + " " + bottom + " " + left; }

  public BObject decodeFromString(String s)
    throws IOException
  {
    String[] p = s.trim().split("\\s+");
    try { return new BInsets(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3])); }
    catch (RuntimeException e) { throw new IOException("Invalid insets: " + s); }
  }

  public static final Type TYPE = Sys.loadType(BInsets.class);
  public Type getType() { return TYPE; }

  private final double top;
  private final double right;
  private final double bottom;
  private final double left;
}
