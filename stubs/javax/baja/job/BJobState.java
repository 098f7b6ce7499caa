// Stand-in for Niagara's javax.baja.job.BJobState: holds only what niagaraTenantBilling calls.
package javax.baja.job;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Where a job is: not yet submitted, running, canceling, or complete (canceled, success, failed). */
public final class BJobState
  extends BFrozenEnum
{
  public static final BJobState unknown = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState canceling = new BJobState(2);
  public static final BJobState canceled = new BJobState(3);
  public static final BJobState success = new BJobState(4);
  public static final BJobState failed = new BJobState(5);
  public static final BJobState DEFAULT = unknown;

  private BJobState(int ordinal) { super(ordinal); }

  public boolean isComplete() { return getOrdinal() >= canceled.getOrdinal(); }

  public static final Type TYPE = Sys.loadType(BJobState.class);
  public Type getType() { return TYPE; }
}
