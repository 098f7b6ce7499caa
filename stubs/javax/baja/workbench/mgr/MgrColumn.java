// Stand-in for Niagara's javax.baja.workbench.mgr.MgrColumn: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.util.TextUtil;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * A column of a manager's table: its value and text for a row (a component) and how an edit
 * of rows loads and saves it. Flags: 1 editable, 2 hidden until shown, 4 read only.
 */
public abstract class MgrColumn
{
  protected MgrColumn(int flags) { this.flags = flags; }

  public abstract String getDisplayName();

  public boolean isReadonly() { return (flags & EDITABLE) == 0; }

  public abstract Object get(Object row);

  public String toDisplayString(Object row, Object value, Context cx)
  {
    if (value == null) return "";
    return value instanceof BObject ? ((BObject)value).toString(cx) : value.toString();
  }

  /** The value an edit of the row starts with. */
  public BValue load(MgrEditRow row) { return (BValue)get(row.getTarget()); }

  /** Stores an edited value in the row; a read only column stores nothing. */
  public void save(MgrEditRow row, BValue value, Context cx) throws Exception {}

  /** The editor of the column for the rows, loaded with the first row's value. */
  public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor editor) { return BWbFieldEditor.makeFor(load(rows[0])); }

  private static final int EDITABLE = 1;

  private final int flags;

  /** The name of the row. */
  public static class Name
    extends MgrColumn
  {
    public Name() { this(EDITABLE); }

    public Name(int flags) { super(flags); }

    public String getDisplayName() { return "Name"; }

    public Object get(Object row) { return BString.make(((BComplex)row).getDisplayName(null)); }

    /** Renames the row when the name changed. */
    public void save(MgrEditRow row, BValue value, Context cx)
    {
      BComponent target = row.getTarget();
      String name = SlotPath.escape(value.toString());
      if (!name.equals(target.getName())) ((BComponent)target.getParent()).rename(target.getPropertyInParent(), name, cx);
    }
  }

  /** The slot path of the row. */
  public static class Path
    extends MgrColumn
  {
    public Path(int flags) { super(flags); }

    public String getDisplayName() { return "Path"; }

    public Object get(Object row) { return ((BComplex)row).getSlotPath(); }
  }

  /** A property of the row. */
  public static class Prop
    extends MgrColumn
  {
    public Prop(Property prop, int flags)
    {
      super(flags);
      this.prop = prop;
    }

    public String getDisplayName() { return TextUtil.toFriendly(prop.getName()); }

    public Object get(Object row) { return ((BComplex)row).get(prop); }

    /** The text of the value with the facets of the property. */
    public String toDisplayString(Object row, Object value, Context cx)
    {
      return value instanceof BObject ? ((BObject)value).toString(((BComplex)row).getSlotFacets(prop)) : super.toDisplayString(row, value, cx);
    }

    public void save(MgrEditRow row, BValue value, Context cx)
    {
      BComponent target = row.getTarget();
      if (!target.get(prop).equivalent(value)) target.set(prop, value.newCopy(), cx);
    }

    public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor editor)
    {
      return BWbFieldEditor.makeFor(load(rows[0]), rows[0].getTarget().getSlotFacets(prop));
    }

    private final Property prop;
  }

  /** A property reached from the row through properties of properties. */
  public static class PropPath
    extends MgrColumn
  {
    public PropPath(Property[] path, int flags) { this(null, path, flags); }

    public PropPath(String displayName, Property[] path, int flags)
    {
      super(flags);
      this.displayName = displayName;
      this.path = path;
    }

    public String getDisplayName() { return displayName != null ? displayName : TextUtil.toFriendly(path[path.length - 1].getName()); }

    /** The value at the end of the path, or null where a property is missing. */
    public Object get(Object row)
    {
      BValue v = (BValue)row;
      for (Property p : path)
      {
        v = v instanceof BComplex ? ((BComplex)v).get(p) : null;
        if (v == null) return null;
      }
      return v;
    }

    private final String displayName;
    private final Property[] path;
  }
}
