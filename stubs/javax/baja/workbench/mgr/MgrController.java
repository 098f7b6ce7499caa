// Stand-in for Niagara's javax.baja.workbench.mgr.MgrController: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;

/**
 * What a manager does: its commands (New and Edit, then what subclasses add) and a double
 * click on a row (Edit). Their dialogs never block and answer OK, as a person who accepts the
 * defaults would: New adds one component of the first new type, Edit saves the rows unchanged
 * (with several rows, only the columns whose rows agree).
 */
public class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    newCommand = new ReloadingCommand("new");
    edit = new ReloadingCommand("edit");
  }

  public BAbstractManager getManager() { return manager; }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { newCommand, edit }; }

  protected IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] all = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, all, 0, a.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  /** Enables Edit while rows are selected; called when the selection changes. */
  public void updateCommands() { edit.setEnabled(getSelectedRows().length > 0); }

  public int[] getSelectedRows() { return manager.getModel().getTable().getSelection().getRows(); }

  public BComponent[] getSelectedComponents() { return manager.getModel().getTable().getSelectedComponents(); }

  public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col)
  {
    if (edit.isEnabled()) edit.invoke();
  }

  /** Adds a component of the first new type to the manager's component. */
  public CommandArtifact doNew(Context cx) throws Exception
  {
    BComponent c = manager.getModel().getNewTypes()[0].newInstance();
    BDialog.open(manager, "New", c.getType().toString(), BDialog.OK);
    ((BComponent)manager.getCurrentValue()).add(SlotPath.escape(c.getType().getTypeName()) + "?", c, 0, null, cx);
    return null;
  }

  /** Loads the editable columns of the selected rows into editors and saves what they hold. */
  public CommandArtifact doEdit(Context cx) throws Exception
  {
    BComponent[] comps = getSelectedComponents();
    MgrEditRow[] rows = new MgrEditRow[comps.length];
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < comps.length; i++)
    {
      rows[i] = new MgrEditRow(comps[i]);
      names.append(i > 0 ? ", " : "").append(comps[i].getDisplayName(cx));
    }
    MgrColumn[] cols = manager.getModel().getColumns();
    BWbEditor[] editors = new BWbEditor[cols.length];
    for (int i = 0; i < cols.length; i++) if (!cols[i].isReadonly()) editors[i] = cols[i].toEditor(rows, i, null);
    boolean[] same = new boolean[cols.length];
    for (int i = 0; i < cols.length; i++) same[i] = editors[i] != null && sameInAll(cols[i], rows);
    BDialog.open(manager, "Edit", names.toString(), BDialog.OK);
    for (int i = 0; i < cols.length; i++)
    {
      if (!same[i]) continue;
      BValue v = (BValue)editors[i].saveValue();
      for (MgrEditRow row : rows) cols[i].save(row, v, cx);
    }
    return null;
  }

  /** Whether the rows hold one value in the column: a column whose rows differ is saved only if edited. */
  private static boolean sameInAll(MgrColumn col, MgrEditRow[] rows)
  {
    BValue first = col.load(rows[0]);
    for (MgrEditRow row : rows)
    {
      BValue v = col.load(row);
      if (v == null ? first != null : first == null || !v.equivalent(first)) return false;
    }
    return true;
  }

  /** A command of a manager. */
  public interface IMgrCommand
  {
    /** Where the command shows: menu, tool bar, button bar. */
    void setFlags(int flags);
  }

  /** A manager command labelled from a lexicon. */
  public static class MgrCommand
    extends Command
    implements IMgrCommand
  {
    public MgrCommand(BWidget owner, Lexicon lex, String keyBase) { super(owner, lex, keyBase); }

    MgrCommand(BWidget owner, String label) { super(owner, label); }

    public void setFlags(int flags) { this.flags = flags; }

    private int flags;
  }

  /** New or Edit: after it the table reads its rows again. */
  private class ReloadingCommand
    extends MgrCommand
  {
    ReloadingCommand(String id) { super(manager, id); }

    public CommandArtifact doInvoke() throws Exception
    {
      CommandArtifact a = getLabel().equals("new") ? doNew(null) : doEdit(null);
      manager.getModel().getTable().reload();
      return a;
    }
  }

  protected final MgrCommand newCommand;
  protected final MgrCommand edit;
  private final BAbstractManager manager;
}
