// Stand-in for Niagara's javax.baja.history.BFullPolicy: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** What a history does when it holds its capacity: roll drops the oldest record. */
public final class BFullPolicy
  extends BFrozenEnum
{
  public static final BFullPolicy roll = new BFullPolicy(0);
  public static final BFullPolicy DEFAULT = roll;

  private BFullPolicy(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BFullPolicy.class);
  public Type getType() { return TYPE; }
}
