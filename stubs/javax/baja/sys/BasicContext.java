// Stand-in for Niagara's javax.baja.sys.BasicContext: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public class BasicContext
  implements Context
{
  public BasicContext() { this(BFacets.NULL); }

  public BasicContext(BFacets facets) { this.facets = facets; }

  /**
   * The base context is ignored here, unlike Niagara, which keeps it.
   */
  public BasicContext(Context base, BFacets facets) { this(facets); }

  public BFacets getFacets() { return facets; }

  public BObject getFacet(String name) { return facets.get(name); }

  private final BFacets facets;
}
