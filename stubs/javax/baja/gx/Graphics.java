// Stand-in for Niagara's javax.baja.gx.Graphics: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

/** Where a widget paints; the stand-in host never paints, so nothing implements it. */
public interface Graphics
{
  void setBrush(BBrush brush);

  void setBrush(BColor color);

  void setFont(BFont font);

  void fill(PathGeom geom);

  void fillRect(double x, double y, double w, double h);

  void strokeLine(double x1, double y1, double x2, double y2);

  void drawImage(BImage image, double x, double y);

  void drawString(String s, double x, double y);
}
