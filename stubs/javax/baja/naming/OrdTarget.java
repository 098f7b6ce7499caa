// Stand-in for Niagara's javax.baja.naming.OrdTarget: holds only what niagaraTenantBilling calls.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

/** What an ord resolved to, and the component it was found in. */
public class OrdTarget
{
  OrdTarget(BOrd ord, BObject object, BComponent component)
  {
    this.ord = ord;
    this.object = object;
    this.component = component;
  }

  public BOrd getOrd() { return ord; }

  public BObject get() { return object; }

  public BComponent getComponent() { return component; }

  private final BOrd ord;
  private final BObject object;
  private final BComponent component;
}
