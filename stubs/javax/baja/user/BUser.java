// Stand-in for Niagara's javax.baja.user.BUser: holds only what niagaraTenantBilling calls.
package javax.baja.user;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A station user; its name is its slot name. */
public class BUser
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BUser.class);
  public Type getType() { return TYPE; }
}
