// Stand-in for Niagara's javax.baja.ui.enums.BButtonStyle: holds only what niagaraTenantBilling calls.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BButtonStyle
  extends BFrozenEnum
{
  /**
   * Only the toolBar style exists here, unlike Niagara, which has more styles.
   */
  public static final BButtonStyle toolBar = new BButtonStyle(0);
  public static final BButtonStyle DEFAULT = toolBar;

  private BButtonStyle(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BButtonStyle.class);
  public Type getType() { return TYPE; }
}
