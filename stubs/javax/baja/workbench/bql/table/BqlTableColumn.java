// Stand-in for Niagara's javax.baja.workbench.bql.table.BqlTableColumn: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.bql.table;

/** A column of a bql table: the property of that name of each row. */
public class BqlTableColumn
{
  public BqlTableColumn(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
}
