// Stand-in for Niagara's javax.baja.email.BEmailAddress: holds only what niagaraTenantBilling calls.
package javax.baja.email;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One email address, encoded as itself. */
public final class BEmailAddress
  extends BSimple
{
  public static BEmailAddress make(String address) { return address.isEmpty() ? NULL : new BEmailAddress(address); }

  public static final BEmailAddress NULL = new BEmailAddress("");
  public static final BEmailAddress DEFAULT = NULL;

  private BEmailAddress(String address) { this.address = address; }

  public String getAddress() { return address; }

  public String encodeToString() { return address; }

  public BObject decodeFromString(String s) { return make(s.trim()); }

  public static final Type TYPE = Sys.loadType(BEmailAddress.class);
  public Type getType() { return TYPE; }

  private final String address;
}
