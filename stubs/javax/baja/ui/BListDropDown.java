// Stand-in for Niagara's javax.baja.ui.BListDropDown: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

/**
 * A drop down of a list's items showing the selected one. A person's choice fires
 * valueModified; choices made by code do not.
 */
public class BListDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0, null);

  public BList getList() { return list; }

  public Object getSelectedItem() { return list.getSelectedItem(); }

  public static final Type TYPE = Sys.loadType(BListDropDown.class);
  public Type getType() { return TYPE; }

  private final BList list = new BList();
}
