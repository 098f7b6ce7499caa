// Stand-in for Niagara's javax.baja.security.Auditor: holds only what niagaraTenantBilling calls.
package javax.baja.security;

/** What Sys.getAuditor() returns. */
public interface Auditor
{
  void audit(AuditEvent event);
}
