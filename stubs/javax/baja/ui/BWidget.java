// Stand-in for Niagara's javax.baja.ui.BWidget: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A component of the user interface that keeps the state the code sets; its child widgets
 * are its child components. The stand-in host neither lays out nor paints.
 */
public class BWidget
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BWidget.class);
  public Type getType() { return TYPE; }

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public void setVisible(boolean visible) { this.visible = visible; }

  public void enterBusy() { busy++; }

  public void exitBusy() { busy--; }

////////////////////////////////////////////////////////////////
// Layout and paint: nothing is drawn
////////////////////////////////////////////////////////////////

  public void relayout() {}

  public void repaint() {}

  public void doLayout(BWidget[] kids) {}

  public void computePreferredSize() {}

  public double getPreferredWidth() { return 0; }

  public double getPreferredHeight() { return 0; }

  public void setBounds(double x, double y, double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public double getWidth() { return width; }

  public double getHeight() { return height; }

  /** Puts a widget in the child slot of a name (none for null), replacing the one there. */
  protected final void setChild(String name, BWidget w)
  {
    Property p = getProperty(name);
    if (p != null && w == null) remove(p);
    else if (p != null) set(p, w);
    else if (w != null) add(name, w);
  }

  /** The child widget of a slot name, or null. */
  protected final BWidget getChild(String name) { return (BWidget)get(name); }

  private boolean enabled = true;
  private boolean visible = true;
  private int busy;
  private double width;
  private double height;
}
