// Stand-in for Niagara's javax.baja.gx.BFont: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A font of a name and point size, encoded "size name". Nothing is rendered: its metrics
 * are those of a fixed advance of six tenths of the size per character.
 */
public final class BFont
  extends BSimple
{
  public static final BFont DEFAULT = make("sans-serif", 12);

  public static BFont make(String name, double size) { return new BFont(name, size); }

  private BFont(String name, double size)
  {
    this.name = name;
    this.size = size;
  }

  public double width(String s) { return s.length() * size * 0.6; }

  public double getHeight() { return size * 1.2; }

  public double getAscent() { return size; }

  public String encodeToString() { return size + " " + name; }

  public BObject decodeFromString(String s)
    throws IOException
  {
    int sp = s.indexOf(' ');
    try { return make(s.substring(sp + 1), Double.parseDouble(s.substring(0, sp))); }
    catch (RuntimeException e) { throw new IOException("Invalid font: " + s); }
  }

  public static final Type TYPE = Sys.loadType(BFont.class);
  public Type getType() { return TYPE; }

  private final String name;
  private final double size;
}
