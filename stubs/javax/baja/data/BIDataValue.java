// Stand-in for Niagara's javax.baja.data.BIDataValue: holds only what niagaraTenantBilling calls.
package javax.baja.data;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A simple value that may be a facet value (BFacets.make(String[], BIDataValue[])). */
public interface BIDataValue
  extends BInterface
{
  Type TYPE = Sys.loadType(BIDataValue.class);
}
