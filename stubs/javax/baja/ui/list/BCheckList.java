// Stand-in for Niagara's javax.baja.ui.list.BCheckList: holds only what niagaraTenantBilling calls.
package javax.baja.ui.list;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A list whose checked items are its selection. */
public class BCheckList
  extends BList
{
  public static final Type TYPE = Sys.loadType(BCheckList.class);
  public Type getType() { return TYPE; }
}
