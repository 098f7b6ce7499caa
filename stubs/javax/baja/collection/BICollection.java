// Stand-in for Niagara's javax.baja.collection.BICollection: holds only what niagaraTenantBilling calls.
package javax.baja.collection;

import javax.baja.sys.BInterface;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A collection of objects, walked with a cursor. */
public interface BICollection
  extends BInterface
{
  Type TYPE = Sys.loadType(BICollection.class);

  Cursor<? extends BObject> cursor();

  BITable toTable();

  BIList toList();
}
