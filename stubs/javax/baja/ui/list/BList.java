// Stand-in for Niagara's javax.baja.ui.list.BList: holds only what niagaraTenantBilling calls.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A list of items (shown by their toString) and which of them are selected. */
public class BList
  extends BWidget
{
  public void addItem(Object item) { items.add(item); }

  public void addItem(BImage image, Object item) { items.add(item); }

  public void removeAllItems()
  {
    items.clear();
    selection.rows.clear();
  }

  public int getItemCount() { return items.size(); }

  public int getSelectedIndex() { return selection.rows.isEmpty() ? -1 : selection.rows.first(); }

  public Object getSelectedItem()
  {
    int i = getSelectedIndex();
    return i < 0 ? null : items.get(i);
  }

  public Object[] getSelectedItems()
  {
    List<Object> list = new ArrayList<>();
    for (int i : selection.rows) list.add(items.get(i));
    return list.toArray();
  }

  /** Selects the one item at the index; an index outside the list selects none. */
  public void setSelectedIndex(int index)
  {
    selection.rows.clear();
    if (index >= 0 && index < items.size()) selection.rows.add(index);
  }

  /** Selects the one item equal to the given one, else none. */
  public void setSelectedItem(Object item) { setSelectedIndex(item == null ? -1 : items.indexOf(item)); }

  public ListSelection getSelection() { return selection; }

  public static final Type TYPE = Sys.loadType(BList.class);
  public Type getType() { return TYPE; }

  private final List<Object> items = new ArrayList<>();
  private final ListSelection selection = new ListSelection(this);
}
