// Stand-in for Niagara's javax.baja.workbench.bql.table.BBqlTable: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.bql.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;

/** A table of the rows of a bql model. */
public class BBqlTable
  extends BTable
{
  public BqlTableModel getBqlModel() { return (BqlTableModel)getModel(); }

  public static final Type TYPE = Sys.loadType(BBqlTable.class);
  public Type getType() { return TYPE; }
}
