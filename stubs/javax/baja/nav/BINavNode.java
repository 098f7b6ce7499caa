// Stand-in for Niagara's javax.baja.nav.BINavNode: holds only what niagaraTenantBilling calls.
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BInterface;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A node of the navigation tree. */
public interface BINavNode
  extends BInterface
{
  Type TYPE = Sys.loadType(BINavNode.class);

  String getNavName();

  String getNavDisplayName(Context cx);

  BINavNode getNavParent();

  BINavNode[] getNavChildren();

  BOrd getNavOrd();
}
