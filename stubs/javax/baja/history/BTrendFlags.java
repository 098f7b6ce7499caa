// Stand-in for Niagara's javax.baja.history.BTrendFlags: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The flags of a trend record; "hidden" marks a record that readers may skip. */
public final class BTrendFlags
  extends BSimple
{
  public static final int HIDDEN = 0x01;
  public static final BTrendFlags DEFAULT = new BTrendFlags(0);

  public static BTrendFlags make(int bits) { return bits == 0 ? DEFAULT : new BTrendFlags(bits); }

  private BTrendFlags(int bits) { this.bits = bits; }

  /**
   * Knows only "hidden" here; Niagara's trend flags define more named bits.
   */
  public boolean getBit(String name) { return name.equals("hidden") && (bits & HIDDEN) != 0; }

  public String encodeToString() { return Integer.toHexString(bits); }

  public BObject decodeFromString(String s) { return make(Integer.parseInt(s, 16)); }

  public static final Type TYPE = Sys.loadType(BTrendFlags.class);
  public Type getType() { return TYPE; }

  private final int bits;
}
