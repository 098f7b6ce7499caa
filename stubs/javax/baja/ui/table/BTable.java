// Stand-in for Niagara's javax.baja.ui.table.BTable: holds only what niagaraTenantBilling calls.
package javax.baja.ui.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.transfer.BTransferWidget;

/** A table of a model's rows and columns with a selection of rows. */
public class BTable
  extends BTransferWidget
{
  public static final Topic selectionModified = newTopic(0, null);

  public TableModel getModel() { return model; }

  public void setModel(TableModel model)
  {
    this.model = model;
    selection.deselectAll();
  }

  /**
   * Only stored: unlike Niagara's table, input never reaches the controller.
   */
  public void setController(TableController controller) { this.controller = controller; }

  public void setMultipleSelection(boolean multiple) { this.multipleSelection = multiple; }

  public TableSelection getSelection() { return selection; }

  /** Fires selectionModified. */
  protected void selectionChanged() { fire(selectionModified, null, null); }

  public static final Type TYPE = Sys.loadType(BTable.class);
  public Type getType() { return TYPE; }

  private TableModel model;
  private TableController controller;
  private final TableSelection selection = new TableSelection(this);
  boolean multipleSelection = true;
}
