// Stand-in for Niagara's javax.baja.workbench.mgr.BAbstractManager: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.Command;
import javax.baja.ui.util.BTitlePane;
import javax.baja.workbench.view.BWbComponentView;

/**
 * A view that manages the children of a component in a table. On its first load it makes its
 * model, controller and commands; each load restores the state kept for its type and reads
 * the rows; leaving it keeps its state for the next manager of the type.
 */
public abstract class BAbstractManager
  extends BWbComponentView
{
  protected abstract MgrModel makeModel();

  protected abstract MgrController makeController();

  protected MgrState makeState() { return new MgrState(); }

  public MgrModel getModel() { return model; }

  public MgrController getController() { return controller; }

  public BMgrTable getExportTable() { return model.getTable(); }

  public void doLoadValue(BObject value, Context cx)
  {
    if (model == null)
    {
      model = makeModel();
      controller = makeController();
      commands = controller.makeCommands();
      setContent(BTitlePane.makePane(model.makeTableTitle(), model.getTable(), "objects"));
    }
    state = STATES.containsKey(getType()) ? STATES.get(getType()) : makeState();
    state.restoreForType(this);
    model.getTable().reload();
    controller.updateCommands();
  }

  /** A menu of the manager's commands. */
  public BMenu[] getViewMenus()
  {
    BMenu menu = new BMenu(getType().getDisplayName(null));
    for (MgrController.IMgrCommand c : commands) menu.add(null, (Command)c);
    return new BMenu[] { menu };
  }

  public void deactivated()
  {
    if (state == null) return;
    state.saveForType(this);
    STATES.put(getType(), state);
  }

  public static final Type TYPE = Sys.loadType(BAbstractManager.class);
  public Type getType() { return TYPE; }

  private static final Map<Type, MgrState> STATES = new ConcurrentHashMap<>();
  private MgrModel model;
  private MgrController controller;
  private MgrController.IMgrCommand[] commands;
  private MgrState state;
}
