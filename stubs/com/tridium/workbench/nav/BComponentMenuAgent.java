// Stand-in for Niagara's com.tridium.workbench.nav.BComponentMenuAgent: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.nav;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

/**
 * The popup menu of a component in Workbench: its views, then groups of items named new,
 * linkMark, linkTo, linkFrom, composite, find and delete between separators. Only the views
 * (they hyperlink) and delete (it deletes the owner's selection) do something in the stand-in.
 */
public class BComponentMenuAgent
  extends BObject
{
  protected BMenu doMakeMenu(BWidget owner, BObject target, Context cx)
  {
    BComponent c = target instanceof BComponentSpace ? ((BComponentSpace)target).getRootComponent() : (BComponent)target;
    BMenu views = new BMenu("Views");
    for (AgentInfo a : c.getAgents(cx).list())
    {
      if (!a.getAgentType().is(BWbView.TYPE)) continue;
      BOrd ord = BOrd.make(c.getNavOrd(), "view:" + a.getAgentId());
      views.add(null, new Command(owner, a.getDisplayName(cx))
      {
        public CommandArtifact doInvoke()
        {
          BWbShell.getWbShell(owner).hyperlink(ord);
          return null;
        }
      });
    }
    views.add(null, new BSeparator());

    BMenu menu = new BMenu();
    menu.add("views", new BSubMenuItem(views));
    for (String id : new String[] { "|", "new", "|", "linkMark", "linkTo", "linkFrom", "|", "composite", "find", "|" })
    {
      if (id.equals("|")) menu.add(null, new BSeparator());
      else menu.add(id, new Command(owner, id));
    }
    menu.add("delete", owner instanceof BTransferWidget ? new DeleteCommand((BTransferWidget)owner) : new Command(owner, "delete"));
    return menu;
  }

  public static final Type TYPE = Sys.loadType(BComponentMenuAgent.class);
  public Type getType() { return TYPE; }
}
