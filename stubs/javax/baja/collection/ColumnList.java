// Stand-in for Niagara's javax.baja.collection.ColumnList: holds only what niagaraTenantBilling calls.
package javax.baja.collection;

/** The columns of a table. */
public interface ColumnList
{
  Column get(int index);

  /** The column of that name; null when there is none. */
  Column get(String name);
}
