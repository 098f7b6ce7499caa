// Stand-in for Niagara's javax.baja.sys.BInterface: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public interface BInterface
{
  Type getType();
}
