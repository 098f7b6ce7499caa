// Stand-in for Niagara's javax.baja.ui.enums.BValign: holds only what niagaraTenantBilling calls.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BValign
  extends BFrozenEnum
{
  /**
   * Center and bottom are absent here, unlike Niagara's BValign.
   */
  public static final BValign top = new BValign(0);
  public static final BValign fill = new BValign(1);
  public static final BValign DEFAULT = top;

  private BValign(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BValign.class);
  public Type getType() { return TYPE; }
}
