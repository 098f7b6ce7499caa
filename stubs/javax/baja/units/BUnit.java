// Stand-in for Niagara's javax.baja.units.BUnit: holds only what niagaraTenantBilling calls.
package javax.baja.units;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A unit of measure, known by its name (as in the "units" facet). */
public final class BUnit
  extends BSimple
{
  public static final BUnit NULL = new BUnit("null");
  public static final BUnit DEFAULT = NULL;

  /**
   * Unlike Niagara, never looks the name up.
   */
  public static BUnit getUnit(String name) { return new BUnit(name); }

  private BUnit(String name) { this.name = name; }

  public String encodeToString() { return name; }

  public BObject decodeFromString(String s) { return getUnit(s.trim()); }

  public static final Type TYPE = Sys.loadType(BUnit.class);
  public Type getType() { return TYPE; }

  private final String name;
}
