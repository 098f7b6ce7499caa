// Stand-in for Niagara's javax.baja.ui.util.BAuxWidget: holds only what niagaraTenantBilling calls.
package javax.baja.ui.util;

import javax.baja.gx.BSize;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

/** A widget whose size, painting and input are those of a plain Java support object. */
public class BAuxWidget
  extends BWidget
{
  public BAuxWidget(Support support) { this.support = support; }

  public Support getSupport() { return support; }

  /** What an aux widget shows and does. */
  public static class Support
  {
    public BSize getPreferredSize() { return BSize.DEFAULT; }

    public void paint(Graphics g, double width, double height) {}

    public void mousePressed(BMouseEvent event) {}
  }

  public static final Type TYPE = Sys.loadType(BAuxWidget.class);
  public Type getType() { return TYPE; }

  private final Support support;
}
