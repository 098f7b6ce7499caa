// Stand-in for Niagara's javax.baja.ui.wizard.BWizard: holds only what niagaraTenantBilling calls.
package javax.baja.ui.wizard;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

/**
 * A dialog that steps through a model's pages. It never blocks: it goes as a person accepting
 * each page would, Next while the model enables Next and the page changes, then Finish if
 * enabled; else it is cancelled. Each page's text is printed.
 */
public class BWizard
  extends BDialog
{
  public static void open(BWidget owner, WizardModel model)
  {
    BWizard wizard = new BWizard();
    model.wizard = wizard;
    model.init();
    print(model.getTitle(), textOf(model.page));
    while ((model.buttons & NEXT) != 0)
    {
      BWidget page = model.page;
      model.next();
      if (model.page == page) break;
      print(model.getTitle(), textOf(model.page));
    }
    boolean finished = (model.buttons & FINISH) != 0 && model.finish();
    print(model.getTitle(), finished ? "finished" : "cancelled");
  }

  /** Makes Next the button that Enter presses. */
  public void setNextAsDefault() {}

  private static final int NEXT = 2;
  private static final int FINISH = 4;

  public static final Type TYPE = Sys.loadType(BWizard.class);
  public Type getType() { return TYPE; }
}
