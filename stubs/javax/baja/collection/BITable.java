// Stand-in for Niagara's javax.baja.collection.BITable: holds only what niagaraTenantBilling calls.
package javax.baja.collection;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A collection of rows with named columns; its cursor is a TableCursor. */
public interface BITable
  extends BICollection
{
  Type TYPE = Sys.loadType(BITable.class);

  ColumnList getColumns();
}
