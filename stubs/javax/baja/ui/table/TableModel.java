// Stand-in for Niagara's javax.baja.ui.table.TableModel: holds only what niagaraTenantBilling calls.
package javax.baja.ui.table;

/** The rows and columns a table shows. */
public abstract class TableModel
{
  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract String getColumnName(int col);

  public abstract Object getValueAt(int row, int col);

  public boolean isColumnSortable(int col) { return false; }

  public void sortByColumn(int col, boolean ascending) {}

  public Object[] getColumnValues(int col)
  {
    Object[] values = new Object[getRowCount()];
    for (int i = 0; i < values.length; i++) values[i] = getValueAt(i, col);
    return values;
  }

  /** The table as text: a line of column names, then a line per row, tab separated. */
  public String export()
  {
    StringBuilder sb = new StringBuilder();
    for (int c = 0; c < getColumnCount(); c++) sb.append(c > 0 ? "\t" : "").append(getColumnName(c));
    for (int r = 0; r < getRowCount(); r++)
    {
      sb.append('\n');
      for (int c = 0; c < getColumnCount(); c++) sb.append(c > 0 ? "\t" : "").append(getValueAt(r, c));
    }
    return sb.toString();
  }
}
