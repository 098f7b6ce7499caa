// Stand-in for Niagara's javax.baja.gx.IRectGeom: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

public interface IRectGeom
{
  double x();

  double y();

  double width();

  double height();
}
