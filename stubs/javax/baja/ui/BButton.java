// Stand-in for Niagara's javax.baja.ui.BButton: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;

/** A push button showing an image or a command. */
public class BButton
  extends BAbstractButton
{
  public BButton(BImage image) { this.image = image; }

  public BButton(Command command) { this.command = command; }

  public BButton(Command command, boolean showLabel, boolean showIcon) { this.command = command; }

  public void setButtonStyle(BButtonStyle style) { this.style = style; }

  /** The command a press of the button invokes. */
  public Command getCommand() { return command; }

  public static final Type TYPE = Sys.loadType(BButton.class);
  public Type getType() { return TYPE; }

  private BImage image;
  private Command command;
  private BButtonStyle style;
}
