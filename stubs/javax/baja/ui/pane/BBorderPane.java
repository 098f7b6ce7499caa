// Stand-in for Niagara's javax.baja.ui.pane.BBorderPane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

/** A pane of one content widget inside a border and margins. */
public class BBorderPane
  extends BWidget
{
  public BBorderPane(BWidget content) { setChild("content", content); }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { setChild("content", content); }

  public BBorderPane(BWidget content, BBorder border, BInsets margin)
  {
    setChild("content", content);
    this.border = border;
  }

  public void setFill(BBrush fill) { this.fill = fill; }

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
  public Type getType() { return TYPE; }

  private BBorder border;
  private BBrush fill;
}
