// Stand-in for Niagara's javax.baja.security.BAuditService: holds only what niagaraTenantBilling calls.
package javax.baja.security;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Host service that records every audited event, in order; Sys.getAuditor() returns it. */
public class BAuditService
  extends BAbstractService
  implements Auditor
{
  /**
   * Events are only kept in memory here; Niagara's audit service stores them in the station's
   * audit history.
   */
  public synchronized void audit(AuditEvent event) { events.add(event); }

  public synchronized AuditEvent[] getEvents() { return events.toArray(new AuditEvent[0]); }

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public static final Type TYPE = Sys.loadType(BAuditService.class);
  public Type getType() { return TYPE; }

  private final List<AuditEvent> events = new ArrayList<>();
}
