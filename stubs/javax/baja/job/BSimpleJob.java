// Stand-in for Niagara's javax.baja.job.BSimpleJob: holds only what niagaraTenantBilling calls.
package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A job whose run(cx) does all its work: success when it returns, failed when it throws. */
public abstract class BSimpleJob
  extends BJob
{
  public abstract void run(Context cx) throws Exception;

  public void doRun(Context cx)
  {
    try
    {
      run(cx);
      success();
    }
    catch (Exception e)
    {
      failed(e);
    }
  }

  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
  public Type getType() { return TYPE; }
}
