// Stand-in for Niagara's javax.baja.sys.Topic: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public class Topic
  extends Slot
{
  Topic(int flags, BFacets facets)
  {
    super(null, flags, facets, true);
  }

  public boolean isTopic() { return true; }
}
