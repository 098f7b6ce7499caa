// Stand-in for Niagara's javax.baja.util.IFuture: holds only what niagaraTenantBilling calls.
package javax.baja.util;

/** The result of work posted to run later. */
public interface IFuture
{
}
