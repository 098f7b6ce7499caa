// Stand-in for Niagara's javax.baja.collection.TableCursor: holds only what niagaraTenantBilling calls.
package javax.baja.collection;

import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

/** A cursor over the rows of a table that also reads the current row's cells. */
public interface TableCursor<E extends BObject>
  extends Cursor<E>
{
  BObject get(Column column);

  double getDouble(Column column);
}
