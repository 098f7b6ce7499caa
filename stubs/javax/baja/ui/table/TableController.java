// Stand-in for Niagara's javax.baja.ui.table.TableController: holds only what niagaraTenantBilling calls.
package javax.baja.ui.table;

import javax.baja.ui.event.BMouseEvent;

/** What a table does on a person's input. */
public class TableController
{
  protected void cellDoubleClicked(BMouseEvent event, int row, int col) {}
}
