// Stand-in for Niagara's javax.baja.sys.Context: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public interface Context
{
  Context NULL = new BasicContext();

  BFacets getFacets();

  BObject getFacet(String name);

  /** The user the work is done for; null when none. */
  default javax.baja.user.BUser getUser() { return null; }
}
