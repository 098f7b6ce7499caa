// Stand-in for Niagara's javax.baja.ui.file.BFileChooser: holds only what niagaraTenantBilling calls.
package javax.baja.ui.file;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

/**
 * A dialog to choose a file. Its answer is the ord of the system property
 * "niagara.fileChooser.ord"; without it the person cancelled (BOrd.NULL).
 */
public class BFileChooser
  extends BDialog
{
  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(); }

  /**
   * Unlike Niagara's, opens no dialog: reads a property.
   */
  public BOrd show()
  {
    String ord = System.getProperty("niagara.fileChooser.ord");
    print(title, ord == null ? "cancelled" : ord);
    return ord == null ? BOrd.NULL : BOrd.make(ord);
  }

  public static final Type TYPE = Sys.loadType(BFileChooser.class);
  public Type getType() { return TYPE; }
}
