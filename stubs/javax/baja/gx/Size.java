// Stand-in for Niagara's javax.baja.gx.Size: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

public class Size
{
  public Size(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public final double width;
  public final double height;
}
