// Stand-in for Niagara's com.tridium.workbench.shell.BNiagaraWbShell: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.shell;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BWbSideBar;
import javax.baja.workbench.view.BWbView;
import javax.baja.workbench.web.BWbWebProfile;

/**
 * The Workbench shell, the host's part. Its profile is the type of the system property
 * "niagara.wbProfile" (made with the shell), which gives its locator bar and side bars and
 * hides views. hyperlink(ord) resolves the target, makes the view of the agent whose id the
 * ord's "view:" query names (a px view's is its slot name), else of the view type it names,
 * else of the target's first view agent; shows and loads it, then tells the bars.
 */
public class BNiagaraWbShell
  extends BWbShell
{
  public BNiagaraWbShell()
  {
    String spec = System.getProperty("niagara.wbProfile");
    if (spec == null) return;
    try
    {
      profile = (BWbWebProfile)Sys.getType(spec).getTypeClass().getConstructor(BWbShell.class).newInstance(this);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make profile " + spec, e);
    }
    add("locatorBar", profile.makeLocatorBar());
    if (profile.hasSideBar())
      for (BWbSideBar bar : profile.getDefaultSideBars()) add("sideBar?", bar);
  }

  public BOrd getActiveOrd() { return activeOrd; }

  public BWbView getActiveView() { return activeView; }

  public Tab tab() { return tab; }

  public void hyperlink(BOrd ord)
  {
    String viewId = null;
    for (OrdQuery q : ord.parse()) if (q.getScheme().equals("view")) viewId = q.getBody();
    BObject target = ord.get();
    Tab newTab = new Tab(target, viewId);
    Type viewType = newTab.current != null ? newTab.current.getAgentType() : viewId != null ? Sys.getType(viewId) : null;
    if (viewType == null) throw new IllegalStateException("No view for " + ord);
    System.out.println("[Shell] " + ord + " in " + viewType);

    if (activeView != null) activeView.deactivated();
    BWbView view = (BWbView)viewType.getInstance();
    activeOrd = ord;
    activeView = view;
    tab = newTab;
    if (get("view") == null) add("view", view);
    else set("view", view);
    view.loadValue(target, null);

    for (BWbLocatorBar bar : getChildren(BWbLocatorBar.class)) bar.activeViewChanged();
    for (BWbSideBar bar : getChildren(BWbSideBar.class)) bar.activeViewChanged();
  }

  /** The view agents of the active target that the profile shows, and the one shown. */
  public final class Tab
  {
    Tab(BObject target, String viewId)
    {
      AgentList all = target instanceof BComponent ? ((BComponent)target).getAgents(null) : Sys.getAgents(target.getType());
      for (AgentInfo a : all.list())
        if (a.getAgentType().is(BWbView.TYPE)) views.add(a);
      for (AgentInfo a : views.list())
        if (profile != null && !profile.hasView(target, a)) views.remove(a);
      current = viewId != null ? views.get(viewId) : views.size() > 0 ? views.get(0) : null;
    }

    public AgentList getViewAgents() { return views; }

    public AgentInfo getViewAgent() { return current; }

    private final AgentList views = new AgentList();
    private final AgentInfo current;
  }

  public static final Type TYPE = Sys.loadType(BNiagaraWbShell.class);
  public Type getType() { return TYPE; }

  private BWbWebProfile profile;
  private BOrd activeOrd = BOrd.NULL;
  private BWbView activeView;
  private Tab tab;
}
