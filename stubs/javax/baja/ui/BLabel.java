// Stand-in for Niagara's javax.baja.ui.BLabel: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

/** A text and/or image. */
public class BLabel
  extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }

  public BLabel() {}

  public BLabel(String text) { setText(text); }

  public BLabel(String text, BHalign halign)
  {
    setText(text);
    setHalign(halign);
  }

  public BLabel(BImage image) { this.image = image; }

  public void setHalign(BHalign halign) { this.halign = halign; }

  /**
   * These setters only store their values in fields that nothing reads, so no output changes,
   * unlike Niagara's label, which paints with them.
   */
  public void setFont(BFont font) { this.font = font; }

  public void setBackground(BBrush background) { this.background = background; }

  public void setForeground(BBrush foreground) { this.foreground = foreground; }

  public void setPadding(BInsets padding) { this.padding = padding; }

  public static final Type TYPE = Sys.loadType(BLabel.class);
  public Type getType() { return TYPE; }

  private BImage image;
  private BHalign halign;
  private BFont font;
  private BBrush background;
  private BBrush foreground;
  private BInsets padding;
}
