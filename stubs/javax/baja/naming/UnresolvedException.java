// Stand-in for Niagara's javax.baja.naming.UnresolvedException: holds only what niagaraTenantBilling calls.
package javax.baja.naming;

public class UnresolvedException
  extends RuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
}
