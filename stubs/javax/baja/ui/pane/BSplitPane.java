// Stand-in for Niagara's javax.baja.ui.pane.BSplitPane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane of two widgets on both sides of a divider. */
public class BSplitPane
  extends BWidget
{
  public void setDividerPosition(double percent) { this.dividerPosition = percent; }

  public void setWidget1(BWidget w) { setChild("widget1", w); }

  public void setWidget2(BWidget w) { setChild("widget2", w); }

  public static final Type TYPE = Sys.loadType(BSplitPane.class);
  public Type getType() { return TYPE; }

  private double dividerPosition = 50;
}
