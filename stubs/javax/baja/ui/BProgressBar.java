// Stand-in for Niagara's javax.baja.ui.BProgressBar: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A bar showing progress. */
public class BProgressBar
  extends BWidget
{
  public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }

  public void setBackgroundBrush(BBrush brush) { this.background = brush; }

  public void setBarBrush(BBrush brush) { this.bar = brush; }

  public static final Type TYPE = Sys.loadType(BProgressBar.class);
  public Type getType() { return TYPE; }

  private boolean indeterminate;
  private BBrush background;
  private BBrush bar;
}
