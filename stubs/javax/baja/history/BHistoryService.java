// Stand-in for Niagara's javax.baja.history.BHistoryService: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's history service: owns the (in-memory) history database. */
public class BHistoryService
  extends BAbstractService
{
  public BHistoryDatabase getDatabase() { return database; }

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public static final Type TYPE = Sys.loadType(BHistoryService.class);
  public Type getType() { return TYPE; }

  private final BHistoryDatabase database = new BHistoryDatabase();
}
