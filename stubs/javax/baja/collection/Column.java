// Stand-in for Niagara's javax.baja.collection.Column: holds only what niagaraTenantBilling calls.
package javax.baja.collection;

/** A column of a table. */
public interface Column
{
  String getName();
}
