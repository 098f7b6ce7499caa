// Stand-in for Niagara's javax.baja.sys.NotRunningException: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public class NotRunningException
  extends RuntimeException
{
  public NotRunningException() { super("Not running"); }
}
