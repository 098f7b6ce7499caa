// Stand-in for Niagara's javax.baja.license.Feature: holds only what niagaraTenantBilling calls.
package javax.baja.license;

/** A licensed feature. The stand-in licence manager grants none, so none is ever made. */
public interface Feature
{
  String getFeatureName();

  void check() throws FeatureNotLicensedException;

  String get(String attribute, String def);
}
