// Stand-in for Niagara's javax.baja.sys.BBoolean: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.IOException;

import javax.baja.data.BIDataValue;

public final class BBoolean
  extends BSimple
  implements BIDataValue
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s.trim())); }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }

  public String encodeToString() { return String.valueOf(b); }

  public BObject decodeFromString(String s) throws IOException
  {
    if (!s.trim().equalsIgnoreCase("true") && !s.trim().equalsIgnoreCase("false")) throw new IOException("Invalid boolean: " + s);
    return make(s);
  }

  public String toString(Context cx)
  {
    BObject text = cx == null ? null : cx.getFacet(b ? "trueText" : "falseText");
    return text == null ? encodeToString() : BFormatText.format(text.toString());
  }

  public static final Type TYPE = Sys.loadType(BBoolean.class);
  public Type getType() { return TYPE; }

  private final boolean b;
}
