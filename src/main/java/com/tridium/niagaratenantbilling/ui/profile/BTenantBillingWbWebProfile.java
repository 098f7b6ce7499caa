/*
 * Workbench web profile for tenant billing. It supplies no menu bar or tool bar, the custom logo
 * and tab locator bar, and only the tenant billing side bar. The start, home and nav-root
 * locations are all the station's tenant billing service, and `hasView` hides a fixed set of
 * engineering views. Constructing it with a shell marks the profile active in the toolkit.
 */
package com.tridium.niagaratenantbilling.ui.profile;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenuBar;
import javax.baja.ui.BToolBar;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BWbSideBar;
import javax.baja.workbench.web.BWbWebProfile;

public final class BTenantBillingWbWebProfile extends BWbWebProfile
{
  
  public BTenantBillingWbWebProfile() 
  {
  }

  public BTenantBillingWbWebProfile(BWbShell shell)
  {
    super(shell);
    
    // Only the shell constructor sets this flag; the no-argument constructor leaves it untouched.
    TenantBillingToolkit.setTenantBillingWbProfileActive(true);
    
    System.out.println("Starting Tenant Billing Wb Workbench Profile");
  }
  
////////////////////////////////////////////////////////////////
// BWbWebProfile
////////////////////////////////////////////////////////////////

  @Override
  public BIcon getIcon()
  {
    return BTenantBillingService.icon;
  }

  @Override
  public BMenuBar makeMenuBar() 
  { 
    return null; 
  }

  public BWbLocatorBar makeLocatorBar()
  {
    return new BTenantBillingLocatorBar(getShell());
  }

  public BToolBar makeToolBar() 
  { 
    return null;
  }
  
  public boolean hasSideBar()
  {
    return true;
  }
  
  public boolean hasSideBar(TypeInfo typeInfo)
  {
    // Only the tenant billing side bar type is permitted in this profile.
    return typeInfo.is(BTenantBillingSideBar.TYPE);
  }
  
  @Override
  public BWbSideBar[] getDefaultSideBars()
  {
    return new BWbSideBar[] { new BTenantBillingSideBar() };
  }

  public boolean hasTools() 
  { 
    return false; 
  }

  public boolean hasUserOptions(TypeInfo shellType)
  {
    return true; 
  }
  
  /**
   * Views are matched by their type spec string. The property sheet is shown for everything except
   * `InvoiceInfo` objects, the listed editor and engineering views are hidden, and any other view
   * is allowed.
   */
  public boolean hasView(BObject obj, AgentInfo viewInfo)
  {
    // first filter just by view type, then by obj type if necessary
    String viewId = viewInfo.getAgentType().toString();
    if (viewId.equals("workbench:PropertySheet"))
    {
      if (obj.getType().toString().equals("niagaraTenantBilling:InvoiceInfo"))
        return false;
      return true;
    }
    
    if (viewId.equals("workbench:SlotSheet")) return false;
    if (viewId.equals("wiresheet:WireSheet")) return false;
    if (viewId.equals("wbutil:CategorySheet")) return false;
    if (viewId.equals("workbench:TextFileEditor")) return false;
    if (viewId.equals("workbench:HexFileEditor")) return false;
    if (viewId.equals("workbench:NavContainerView")) return false;
    if (viewId.equals("wbutil:UserManager")) return false;
    if (viewId.equals("wbutil:PermissionsBrowser")) return false;
    if (viewId.equals("pxEditor:PxEditor")) return false;
    if (viewId.equals("workbench:LinkSheet")) return false;
    
    return true;
  }

  public Type getType()
  {
    return TYPE;
  }
  
  public String getAppName()
  {
    return "tenantBillingWbWebProfile";
  }
    
  public BOrd getStartOrd()
  {
    // A relative service ord, so it resolves against whichever station the shell is connected to.
    return BOrd.make("service:niagaraTenantBilling:TenantBillingService");
  }
  
  public BOrd getHomeOrd()
  {
    return getStartOrd();
  }
  
  public BOrd getNavRootOrd()
  {
    return getStartOrd();
  }
  
  public static final Type TYPE = Sys.loadType(BTenantBillingWbWebProfile.class);
}
