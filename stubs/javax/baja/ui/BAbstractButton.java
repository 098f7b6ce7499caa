// Stand-in for Niagara's javax.baja.ui.BAbstractButton: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/** A widget a person presses; a press fires actionPerformed (never in the stand-in host). */
public abstract class BAbstractButton
  extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
  public Type getType() { return TYPE; }
}
