// Stand-in for Niagara's javax.baja.license.LicenseManager: a licence server that always refuses.
package javax.baja.license;

/** Holds no licence: it grants no feature, whatever the host, setting or date. */
public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  /**
   * Always empty in this stub, unlike Niagara, which lists the licensed features.
   */
  public Feature[] getFeatures() { return new Feature[0]; }

  private LicenseManager() {}
}
