// Stand-in for Niagara's javax.baja.ui.BValueBinding: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A binding that shows a value and hyperlinks to an ord when its widget is clicked. */
public class BValueBinding
  extends BBinding
{
  public static final Property hyperlink = newProperty(0, BOrd.NULL, null);
  public BOrd getHyperlink() { return (BOrd)get(hyperlink); }
  public void setHyperlink(BOrd v) { set(hyperlink, v, null); }

  public static final Type TYPE = Sys.loadType(BValueBinding.class);
  public Type getType() { return TYPE; }
}
