// Stand-in for Niagara's javax.baja.job.BJobService: holds only what niagaraTenantBilling calls.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Host service holding the submitted jobs as its children; each job runs on a thread of its own. */
public class BJobService
  extends BAbstractService
{
  public BOrd submit(BJob job, Context cx)
  {
    add(job.getType().getTypeName() + "?", job, 0, null, cx);
    job.setState(BJobState.running);
    Thread t = new Thread(() ->
    {
      try
      {
        job.doRun(cx);
      }
      catch (Throwable e)
      {
        job.failed(e);
      }
    }, "Job:" + job.getName());
    t.setDaemon(true);
    t.start();
    return job.getHandleOrd();
  }

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public static final Type TYPE = Sys.loadType(BJobService.class);
  public Type getType() { return TYPE; }
}
