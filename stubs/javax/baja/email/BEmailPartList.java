// Stand-in for Niagara's javax.baja.email.BEmailPartList: holds only what niagaraTenantBilling calls.
package javax.baja.email;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The attachments of an email: BBlobPart children added by name. */
public class BEmailPartList
  extends BComponent
{
  public BBlobPart[] getParts() { return getChildren(BBlobPart.class); }

  public static final Type TYPE = Sys.loadType(BEmailPartList.class);
  public Type getType() { return TYPE; }
}
