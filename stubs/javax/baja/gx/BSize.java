// Stand-in for Niagara's javax.baja.gx.BSize: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A width and height, encoded "width,height". */
public final class BSize
  extends BSimple
{
  public static BSize make(double width, double height) { return new BSize(width, height); }

  public static final BSize DEFAULT = new BSize(0, 0);

  private BSize(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public double getWidth() { return width; }

  public double getHeight() { return height; }

  public String encodeToString() { return width + "," + height; }

  public BObject decodeFromString(String s)
    throws IOException
  {
    int comma = s.indexOf(',');
    try
    {
      return make(Double.parseDouble(s.substring(0, comma).trim()), Double.parseDouble(s.substring(comma + 1).trim()));
    }
    catch (RuntimeException e)
    {
      throw new IOException("Invalid size: " + s);
    }
  }

  public static final Type TYPE = Sys.loadType(BSize.class);
  public Type getType() { return TYPE; }

  private final double width;
  private final double height;
}
