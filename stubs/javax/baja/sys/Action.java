// Stand-in for Niagara's javax.baja.sys.Action: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public class Action
  extends Slot
{
  Action(int flags, BValue paramDefault, BFacets facets)
  {
    super(null, flags, facets, true);
    this.paramDefault = paramDefault;
  }

  public boolean isAction() { return true; }

  public BValue getParameterDefault() { return paramDefault; }

  public Type getParameterType() { return paramDefault == null ? null : paramDefault.getType(); }

  final BValue paramDefault;
}
