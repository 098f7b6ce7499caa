// Stand-in for Niagara's javax.baja.workbench.BWbShell: holds only what niagaraTenantBilling calls.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.workbench.view.BWbView;

/** The Workbench window: it shows the view of its active ord. */
public abstract class BWbShell
  extends BWidget
{
  /** The shell a widget is shown in, or null. */
  public static BWbShell getWbShell(BWidget widget)
  {
    for (BComplex c = widget; c != null; c = c.getParent())
      if (c instanceof BWbShell) return (BWbShell)c;
    return null;
  }

  public abstract BOrd getActiveOrd();

  public abstract BWbView getActiveView();

  /** Goes to an ord: resolves it and shows its view. */
  public abstract void hyperlink(BOrd ord);

  public static final Type TYPE = Sys.loadType(BWbShell.class);
  public Type getType() { return TYPE; }
}
