// Stand-in for Niagara's javax.baja.util.BWorker: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A component that runs a Worker on a thread of its own while it is running. */
public abstract class BWorker
  extends BComponent
{
  public abstract Worker getWorker();

  protected String getWorkerThreadName() { return getName(); }

  public void started() throws Exception { startWorker(); }

  public void stopped() throws Exception { stopWorker(); }

  public void startWorker()
  {
    Thread t = new Thread(getWorker(), getWorkerThreadName());
    t.setDaemon(true);
    t.start();
  }

  public void stopWorker() { getWorker().stop(); }

  public static final Type TYPE = Sys.loadType(BWorker.class);
  public Type getType() { return TYPE; }
}
