// Stand-in for Niagara's javax.baja.status.BIStatus: holds only what niagaraTenantBilling calls.
package javax.baja.status;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIStatus
  extends BInterface
{
  Type TYPE = Sys.loadType(BIStatus.class);

  BStatus getStatus();
}
