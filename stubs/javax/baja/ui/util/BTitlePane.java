// Stand-in for Niagara's javax.baja.ui.util.BTitlePane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.BTable;

/** A table under a title bar that counts its rows ("3 records"). */
public class BTitlePane
  extends BWidget
{
  public static BTitlePane makePane(String title, BTable table, String rowsLabel)
  {
    BTitlePane pane = new BTitlePane();
    pane.add("title", new BLabel(title));
    pane.add("count", new BLabel());
    pane.add("content", table);
    pane.rowsLabel = rowsLabel;
    return pane;
  }

  /** Counts the rows of the table again. */
  public void doTableModified()
  {
    BTable table = (BTable)get("content");
    int rows = table.getModel() == null ? 0 : table.getModel().getRowCount();
    ((BLabel)get("count")).setText(rows + " " + rowsLabel);
  }

  public static final Type TYPE = Sys.loadType(BTitlePane.class);
  public Type getType() { return TYPE; }

  private String rowsLabel;
}
