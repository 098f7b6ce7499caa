// Stand-in for Niagara's javax.baja.ui.table.TableSelection: holds only what niagaraTenantBilling calls.
package javax.baja.ui.table;

import java.util.TreeSet;

/** The selected rows of a table; each change fires the table's selectionModified. */
public class TableSelection
{
  TableSelection(BTable table) { this.table = table; }

  public boolean isEmpty() { return rows.isEmpty(); }

  /** The number of selected rows. */
  public int getRowCount() { return rows.size(); }

  /** The first selected row, or -1. */
  public int getRow() { return rows.isEmpty() ? -1 : rows.first(); }

  public int[] getRows() { return rows.stream().mapToInt(Integer::intValue).toArray(); }

  public void select(int row)
  {
    if (!table.multipleSelection) rows.clear();
    rows.add(row);
    table.selectionChanged();
  }

  public void deselectAll()
  {
    rows.clear();
    table.selectionChanged();
  }

  private final TreeSet<Integer> rows = new TreeSet<>();
  private final BTable table;
}
