// Stand-in for Niagara's javax.baja.sys.ServiceNotFoundException: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public class ServiceNotFoundException
  extends RuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}
