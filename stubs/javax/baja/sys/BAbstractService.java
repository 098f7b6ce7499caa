// Stand-in for Niagara's javax.baja.sys.BAbstractService: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.status.BStatus;

/**
 * A service: found by Sys.getService once started. At its start the host checks the
 * licence feature the service asks for; a refused check puts the service in fault.
 */
public abstract class BAbstractService
  extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
  public Type getType() { return TYPE; }

  public abstract Type[] getServiceTypes();

  public void serviceStarted() throws Exception {}

  public void serviceStopped() throws Exception {}

  /** The licence feature this service needs; null when it needs none. */
  public Feature getLicenseFeature() { return null; }

  /** Called by the host as the service starts: registers it and checks its licence. */
  final void serviceStarting() throws Exception
  {
    Sys.registerService(this);
    try
    {
      getLicenseFeature();
    }
    catch (FeatureNotLicensedException e)
    {
      set(status, BStatus.fault, null);
      set(faultCause, BString.make(e.getMessage()), null);
      System.err.println("Service " + getType() + " not licensed: " + e.getMessage());
    }
    serviceStarted();
  }
}
