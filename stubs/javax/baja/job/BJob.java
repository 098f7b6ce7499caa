// Stand-in for Niagara's javax.baja.job.BJob: holds only what niagaraTenantBilling calls.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A job: submitted to the job service, which mounts it and calls doRun on a thread of
 * its own; it ends when the job calls success() or failed(). Its log is kept in memory.
 */
public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public BJobState getJobState() { return (BJobState)get(jobState); }

  /** Submits this job to the job service; returns the job's ord. */
  public BOrd submit(Context cx) { return ((BJobService)Sys.getService(BJobService.TYPE)).submit(this, cx); }

  /** Runs the job; called on the job's own thread. */
  public abstract void doRun(Context cx) throws Exception;

  /** Asks the job to stop; called by cancel(). */
  public void doCancel(Context cx) {}

  public final void cancel()
  {
    if (getJobState().isComplete()) return;
    setState(BJobState.canceling);
    doCancel(null);
  }

  public final JobLog log() { return log; }

  public final BString readLog() { return BString.make(log.encode()); }

  public final void success() { complete(BJobState.success); }

  public final void failed(Throwable e)
  {
    if (e != null) log.failed("Job failed", e);
    complete(BJobState.failed);
  }

  synchronized void setState(BJobState state) { set(jobState, state, null); }

  private synchronized void complete(BJobState state)
  {
    if (getJobState() == BJobState.canceling) state = BJobState.canceled;
    else if (getJobState().isComplete()) return;
    setState(state);
  }

  public static final Type TYPE = Sys.loadType(BJob.class);
  public Type getType() { return TYPE; }

  private final JobLog log = new JobLog();
}
