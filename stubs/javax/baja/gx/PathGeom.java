// Stand-in for Niagara's javax.baja.gx.PathGeom: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

/** A path of lines to fill; nothing is drawn in the stand-in, so it keeps no segments. */
public class PathGeom
{
  /**
   * Records nothing here, unlike Niagara's PathGeom, which keeps its segments.
   */
  public void moveTo(boolean abs, double x, double y) {}

  public void lineTo(boolean abs, double x, double y) {}

  public void closePath() {}
}
