// Stand-in for Niagara's javax.baja.ui.event.BMouseEvent: holds only what niagaraTenantBilling calls.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A press or click of the mouse on a widget. */
public class BMouseEvent
  extends BWidgetEvent
{
  public static final Type TYPE = Sys.loadType(BMouseEvent.class);
  public Type getType() { return TYPE; }
}
