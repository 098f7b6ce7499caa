// Stand-in for Niagara's javax.baja.collection.BIList: holds only what niagaraTenantBilling calls.
package javax.baja.collection;

import javax.baja.sys.BInterface;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A collection as an array. */
public interface BIList
  extends BInterface
{
  Type TYPE = Sys.loadType(BIList.class);

  /** The objects, in an array of their own class where they share one. */
  BObject[] list();
}
