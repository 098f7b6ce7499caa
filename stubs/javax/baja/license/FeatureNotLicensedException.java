// Stand-in for Niagara's javax.baja.license.FeatureNotLicensedException: holds only what niagaraTenantBilling calls.
package javax.baja.license;

public class FeatureNotLicensedException
  extends RuntimeException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
