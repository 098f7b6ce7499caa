// Stand-in for Niagara's javax.baja.workbench.web.BWbWebProfile: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.web;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenuBar;
import javax.baja.ui.BToolBar;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BWbSideBar;

/** What a shell shows: its bars, side bars and which views; the shell makes it with itself. */
public class BWbWebProfile
  extends BObject
{
  public BWbWebProfile() {}

  public BWbWebProfile(BWbShell shell) { this.shell = shell; }

  public BWbShell getShell() { return shell; }

  public BMenuBar makeMenuBar() { return new BMenuBar(); }

  public BToolBar makeToolBar() { return new BToolBar(); }

  public BWbLocatorBar makeLocatorBar() { return new BWbLocatorBar(); }

  public boolean hasSideBar() { return true; }

  public boolean hasSideBar(TypeInfo typeInfo) { return true; }

  public BWbSideBar[] getDefaultSideBars() { return new BWbSideBar[0]; }

  public boolean hasTools() { return true; }

  public boolean hasUserOptions(TypeInfo shellType) { return true; }

  /** Whether the shell offers a view on an object. */
  public boolean hasView(BObject obj, AgentInfo viewInfo) { return true; }

  public String getAppName() { return "workbench"; }

  public BOrd getStartOrd() { return BOrd.NULL; }

  public BOrd getHomeOrd() { return BOrd.NULL; }

  public BOrd getNavRootOrd() { return BOrd.NULL; }

  public static final Type TYPE = Sys.loadType(BWbWebProfile.class);
  public Type getType() { return TYPE; }

  private BWbShell shell;
}
