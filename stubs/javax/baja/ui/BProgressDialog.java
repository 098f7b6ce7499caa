// Stand-in for Niagara's javax.baja.ui.BProgressDialog: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A dialog that shows a worker's progress; opening it runs the worker to its end on the calling thread. */
public class BProgressDialog
  extends BDialog
{
  public static void open(BWidget owner, String title, Worker worker)
  {
    BProgressDialog dialog = new BProgressDialog();
    dialog.setTitle(title);
    print(title, "running");
    worker.dialog = dialog;
    try
    {
      worker.doRun();
    }
    catch (Exception e)
    {
      error(owner, String.valueOf(e));
    }
  }

  public BProgressBar getProgressBar() { return progressBar; }

  /** The work of a progress dialog. */
  public abstract static class Worker
  {
    public abstract void doRun() throws Exception;

    /** Called when a person presses Cancel. */
    public void doCancel() throws Exception {}

    public BProgressDialog getDialog() { return dialog; }

    public void updateProgress(String text) { System.out.println("  " + text); }

    private BProgressDialog dialog;
  }

  public static final Type TYPE = Sys.loadType(BProgressDialog.class);
  public Type getType() { return TYPE; }

  private final BProgressBar progressBar = new BProgressBar();
}
