// Stand-in for Niagara's javax.baja.naming.BatchResolve: holds only what niagaraTenantBilling calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

/** Resolves several ords at once; the ones that fail stay unresolved. */
public class BatchResolve
{
  public BatchResolve(BOrd[] ords)
  {
    this.ords = ords;
    this.targets = new OrdTarget[ords.length];
  }

  public void resolve(BObject base) { resolve(base, null); }

  public void resolve(BObject base, Context cx)
  {
    for (int i = 0; i < ords.length; i++)
    {
      try { targets[i] = ords[i].resolve(base, cx); }
      catch (RuntimeException e) { targets[i] = null; }
    }
  }

  public int size() { return ords.length; }

  public BOrd getOrd(int i) { return ords[i]; }

  public boolean isResolved(int i) { return targets[i] != null; }

  public OrdTarget getTarget(int i)
  {
    if (targets[i] == null) throw new UnresolvedException(String.valueOf(ords[i]));
    return targets[i];
  }

  public BObject get(int i) { return getTarget(i).get(); }

  /** The components the ords resolved to. */
  public BComponent[] getTargetComponents()
  {
    List<BComponent> list = new ArrayList<>();
    for (OrdTarget t : targets) if (t != null && t.get() instanceof BComponent) list.add((BComponent)t.get());
    return list.toArray(new BComponent[0]);
  }

  private final BOrd[] ords;
  private final OrdTarget[] targets;
}
