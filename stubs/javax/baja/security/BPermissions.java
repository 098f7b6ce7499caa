// Stand-in for Niagara's javax.baja.security.BPermissions: holds only what niagaraTenantBilling calls.
package javax.baja.security;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A set of permissions, encoded as letters: "r" operator read, "w" operator write. */
public final class BPermissions
  extends BSimple
{
  /**
   * Only r and w are known here, so decoding any other letter throws. Niagara's permissions also
   * have operator invoke and the admin letters (i, R, W, I).
   */
  private static final String LETTERS = "rw";

  public static final BPermissions operatorRead = new BPermissions(1);
  public static final BPermissions operatorWrite = new BPermissions(2);
  public static final BPermissions DEFAULT = new BPermissions(0);

  private BPermissions(int mask) { this.mask = mask; }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < LETTERS.length(); i++)
    {
      if ((mask & (1 << i)) != 0) s.append(LETTERS.charAt(i));
    }
    return s.toString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    int m = 0;
    for (int i = 0; i < s.length(); i++)
    {
      int bit = LETTERS.indexOf(s.charAt(i));
      if (bit < 0) throw new IOException("Invalid permissions: " + s);
      m |= 1 << bit;
    }
    return new BPermissions(m);
  }

  public static final Type TYPE = Sys.loadType(BPermissions.class);
  public Type getType() { return TYPE; }

  private final int mask;
}
