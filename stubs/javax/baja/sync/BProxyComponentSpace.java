// Stand-in for Niagara's javax.baja.sync.BProxyComponentSpace: holds only what niagaraTenantBilling calls.
package javax.baja.sync;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The client's view of a remote station's components. */
public class BProxyComponentSpace
  extends BComponentSpace
{
  public BProxyComponentSpace(BComponent root) { super(root); }

  public boolean isProxyComponentSpace() { return true; }

  public static final Type TYPE = Sys.loadType(BProxyComponentSpace.class);
  public Type getType() { return TYPE; }
}
