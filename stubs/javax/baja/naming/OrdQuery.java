// Stand-in for Niagara's javax.baja.naming.OrdQuery: holds only what niagaraTenantBilling calls.
package javax.baja.naming;

/** One "scheme:body" part of an ord. */
public interface OrdQuery
{
  String getScheme();

  String getBody();
}
