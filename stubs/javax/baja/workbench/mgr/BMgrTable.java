// Stand-in for Niagara's javax.baja.workbench.mgr.BMgrTable: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.util.BTitlePane;

/**
 * The table of a manager: a row per component of its model, a cell per column, whose value
 * is the column's text of the row. Deleting removes the selected components.
 */
public class BMgrTable
  extends BTable
{
  BMgrTable(MgrModel model)
  {
    this.mgrModel = model;
    setModel(new Rows());
  }

  /** Reads the rows again from the manager's component. */
  public void reload()
  {
    rows.clear();
    BComponent base = (BComponent)mgrModel.getManager().getCurrentValue();
    if (base != null)
    {
      for (BComponent c : base.getChildren(BComponent.class))
        for (Type t : mgrModel.getIncludeTypes())
          if (c.getType().is(t)) { rows.add(c); break; }
    }
    getSelection().deselectAll();
    if (getParent() instanceof BTitlePane) ((BTitlePane)getParent()).doTableModified();
  }

  public BComponent getComponentAt(int row) { return row < 0 || row >= rows.size() ? null : rows.get(row); }

  public BComponent[] getSelectedComponents()
  {
    int[] sel = getSelection().getRows();
    BComponent[] comps = new BComponent[sel.length];
    for (int i = 0; i < sel.length; i++) comps[i] = rows.get(sel[i]);
    return comps;
  }

  public boolean isDeleteEnabled() { return !getSelection().isEmpty(); }

  public CommandArtifact doDelete()
  {
    for (BComponent c : getSelectedComponents()) ((BComponent)c.getParent()).remove(c);
    reload();
    return null;
  }

  /** The manager's commands follow the selection. */
  protected void selectionChanged()
  {
    super.selectionChanged();
    MgrController controller = mgrModel.getManager().getController();
    if (controller != null) controller.updateCommands();
  }

  private class Rows
    extends TableModel
  {
    public int getRowCount() { return rows.size(); }

    public int getColumnCount() { return mgrModel.getColumns().length; }

    public String getColumnName(int col) { return mgrModel.getColumns()[col].getDisplayName(); }

    public Object getValueAt(int row, int col)
    {
      MgrColumn c = mgrModel.getColumns()[col];
      BComponent comp = rows.get(row);
      return c.toDisplayString(comp, c.get(comp), null);
    }
  }

  public static final Type TYPE = Sys.loadType(BMgrTable.class);
  public Type getType() { return TYPE; }

  private final MgrModel mgrModel;
  private final List<BComponent> rows = new ArrayList<>();
}
