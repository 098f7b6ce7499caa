// Stand-in for Niagara's javax.baja.workbench.mgr.MgrState: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

/** What a manager keeps from one of its views to the next of the same type. */
public class MgrState
{
  /** Called when a manager of the type loads. */
  protected void restoreForType(BAbstractManager mgr) {}

  /** Called when a manager of the type is left. */
  protected void saveForType(BAbstractManager mgr) {}
}
