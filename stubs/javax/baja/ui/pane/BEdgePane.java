// Stand-in for Niagara's javax.baja.ui.pane.BEdgePane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane of a top, bottom, left, right and center widget: its child slots of those names. */
public class BEdgePane
  extends BWidget
{
  public BEdgePane() {}

  public BEdgePane(BWidget top, BWidget bottom, BWidget left, BWidget right, BWidget center)
  {
    setChild("top", top);
    setChild("bottom", bottom);
    setChild("left", left);
    setChild("right", right);
    setChild("center", center);
  }

  public void setTop(BWidget w) { setChild("top", w); }

  public void setBottom(BWidget w) { setChild("bottom", w); }

  public void setLeft(BWidget w) { setChild("left", w); }

  public void setCenter(BWidget w) { setChild("center", w); }

  public BWidget getCenter() { return getChild("center"); }

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
  public Type getType() { return TYPE; }
}
