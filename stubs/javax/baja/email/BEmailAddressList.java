// Stand-in for Niagara's javax.baja.email.BEmailAddressList: holds only what niagaraTenantBilling calls.
package javax.baja.email;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Email addresses separated by ',' or ';', encoded joined by ','. */
public final class BEmailAddressList
  extends BSimple
{
  public static BEmailAddressList make(String list)
  {
    List<String> addresses = new ArrayList<>();
    for (String a : list.split("[,;]"))
    {
      if (!a.trim().isEmpty()) addresses.add(a.trim());
    }
    return new BEmailAddressList(addresses.toArray(new String[0]));
  }

  public static final BEmailAddressList DEFAULT = new BEmailAddressList(new String[0]);

  private BEmailAddressList(String[] addresses) { this.addresses = addresses; }

  public String[] getAddresses() { return addresses.clone(); }

  public String encodeToString() { return String.join(",", addresses); }

  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BEmailAddressList.class);
  public Type getType() { return TYPE; }

  private final String[] addresses;
}
