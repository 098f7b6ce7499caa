// Stand-in for Niagara's javax.baja.ui.text.TextRenderer: holds only what niagaraTenantBilling calls.
package javax.baja.ui.text;

import javax.baja.gx.BBrush;

/** How a text editor paints (never, in the stand-in host). */
public class TextRenderer
{
  public BBrush getBackground() { return BBrush.NULL; }
}
