// Stand-in for Niagara's javax.baja.ui.list.ListSelection: holds only what niagaraTenantBilling calls.
package javax.baja.ui.list;

import java.util.TreeSet;

/** The selected indices of a list. */
public class ListSelection
{
  ListSelection(BList list) { this.list = list; }

  public boolean isEmpty() { return rows.isEmpty(); }

  public void selectAll() { for (int i = 0; i < list.getItemCount(); i++) rows.add(i); }

  final TreeSet<Integer> rows = new TreeSet<>();
  private final BList list;
}
