// Stand-in for Niagara's javax.baja.timezone.BTimeZone: holds only what niagaraTenantBilling calls.
package javax.baja.timezone;

import java.time.ZoneId;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A time zone by its id. */
public final class BTimeZone
  extends BSimple
{
  public static final BTimeZone DEFAULT = new BTimeZone("UTC");

  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault().getId()); }

  private BTimeZone(String id) { this.id = id; }

  public String encodeToString() { return id; }

  public BObject decodeFromString(String s) { return new BTimeZone(ZoneId.of(s).getId()); }

  public static final Type TYPE = Sys.loadType(BTimeZone.class);
  public Type getType() { return TYPE; }

  private final String id;
}
