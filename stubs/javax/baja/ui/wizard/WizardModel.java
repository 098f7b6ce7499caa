// Stand-in for Niagara's javax.baja.ui.wizard.WizardModel: holds only what niagaraTenantBilling calls.
package javax.baja.ui.wizard;

import javax.baja.gx.Size;
import javax.baja.ui.BWidget;

/** The pages of a wizard and what its Back (1), Next (2) and Finish (4) buttons do. */
public abstract class WizardModel
{
  public abstract void init();

  public abstract void back();

  public abstract void next();

  /** Finishes; false keeps the wizard open. */
  public abstract boolean finish();

  public abstract String getTitle();

  public abstract Size getPreferredSizeOfSteps();

  public BWizard getWizard() { return wizard; }

  /** Shows a page with the buttons of a mask enabled. */
  protected void update(BWidget page, int buttons)
  {
    this.page = page;
    this.buttons = buttons;
  }

  BWizard wizard;
  BWidget page;
  int buttons;
}
