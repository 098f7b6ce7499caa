// Stand-in for Niagara's javax.baja.ui.event.BWidgetEvent: holds only what niagaraTenantBilling calls.
package javax.baja.ui.event;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** An event of a widget, passed as is (never copied) to the actions it is linked to. */
public class BWidgetEvent
  extends BSimple
{
  public BWidgetEvent() {}

  public BWidgetEvent(BWidget widget) { this.widget = widget; }

  public BWidget getWidget() { return widget; }

  public String encodeToString() { return getType().getTypeName(); }

  public BObject decodeFromString(String s) { return this; }

  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
  public Type getType() { return TYPE; }

  private BWidget widget;
}
