// Stand-in for Niagara's javax.baja.workbench.mgr.MgrEditRow: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

/** A component of the manager's table being edited. */
public class MgrEditRow
{
  public MgrEditRow(BComponent target) { this.target = target; }

  public BComponent getTarget() { return target; }

  private final BComponent target;
}
