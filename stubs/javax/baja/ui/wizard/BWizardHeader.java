// Stand-in for Niagara's javax.baja.ui.wizard.BWizardHeader: holds only what niagaraTenantBilling calls.
package javax.baja.ui.wizard;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/** The banner of a wizard page: an image, a title and a description (its two labels). */
public class BWizardHeader
  extends BWidget
{
  /**
   * Image ignored, unlike Niagara's header.
   */
  public BWizardHeader(BImage image, String title, String description)
  {
    add("title", new BLabel(title));
    add("description", new BLabel(description));
  }

  public static final Type TYPE = Sys.loadType(BWizardHeader.class);
  public Type getType() { return TYPE; }
}
