// Stand-in for Niagara's javax.baja.workbench.mgr.MgrModel: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/**
 * What a manager shows: its columns, and as rows the children of the loaded component
 * whose type is one of the include types.
 */
public abstract class MgrModel
{
  protected MgrModel(BAbstractManager manager)
  {
    this.manager = manager;
    this.table = new BMgrTable(this);
  }

  public BAbstractManager getManager() { return manager; }

  public BMgrTable getTable() { return table; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  protected abstract MgrColumn[] makeColumns();

  public Type[] getIncludeTypes() { return new Type[] { BComponent.TYPE }; }

  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  protected String makeTableTitle() { return ""; }

  /** How deep below the rows components are kept current (always, in the stand-in). */
  public int getSubscribeDepth() { return 1; }

  private final BAbstractManager manager;
  private final BMgrTable table;
  private MgrColumn[] columns;
}
