// Stand-in for Niagara's javax.baja.workbench.bql.table.BqlTableModel: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.bql.table;

import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;
import javax.baja.ui.table.TableModel;
import javax.baja.util.TextUtil;

/** The rows of a history base (its records, from a time query of all), with a cell per column: the record's property of that name. */
public class BqlTableModel
  extends TableModel
{
  public void setColumns(BqlTableColumn[] columns) { this.columns = columns; }

  /** The time range the rows are limited to; null for all. */
  public void setExtent(Object extent) { this.extent = extent; }

  public void setBase(BObject base, BOrd baseOrd)
  {
    this.base = base;
    this.baseOrd = baseOrd;
  }

  /** Reads the rows from the base. */
  public void load()
  {
    rows.clear();
    if (!(base instanceof BIHistory)) return;
    // Every record is read here, and the extent is never applied, unlike Niagara, where it limits
    // the rows.
    Cursor<? extends BObject> c = ((BIHistory)base).timeQuery(null, null).cursor();
    while (c.next()) rows.add((BComplex)c.get());
  }

  public int getRowCount() { return rows.size(); }

  public int getColumnCount() { return columns.length; }

  public String getColumnName(int col) { return TextUtil.toFriendly(columns[col].getName()); }

  public Object getValueAt(int row, int col) { return rows.get(row).get(columns[col].getName()); }

  private BqlTableColumn[] columns = new BqlTableColumn[0];
  private Object extent;
  private BObject base;
  private BOrd baseOrd;
  private final List<BComplex> rows = new ArrayList<>();
}
