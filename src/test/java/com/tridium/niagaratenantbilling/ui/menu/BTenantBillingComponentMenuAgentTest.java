/*
 * Checks the tenant billing component menu agent in Workbench. With the tenant billing profile
 * named in the niagara.wbProfile system property, the menu made for a tenant row of an owner's
 * manager table holds only a views submenu, a separator and delete. Delete is off until a row is
 * selected, prints a confirmation, then removes the tenant, and stays off on the service's owners
 * group. A second test ties the agent on proxy components to the profile flag in
 * TenantBillingToolkit. Each test boots a fresh station, and teardown resets the process-wide
 * property, flag and runtime.
 */
package com.tridium.niagaratenantbilling.ui.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BComponent;
import javax.baja.sync.BProxyComponentSpace;
import javax.baja.sys.Property;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSubMenuItem;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BMgrTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The component menu of a tenant billing component in the profile: trimmed, and a delete that asks first. */
class BTenantBillingComponentMenuAgentTest
{
  @TempDir File home;
  BTenantBillingService service;
  BOwner acme;
  BTenant bob;

  @BeforeEach
  void boot()
  {
    // The station must be booted before any owner or tenant is made, since they are created inside
    // it.
    service = TestStation.boot(home);
    acme = TestStation.owner("Acme");
    bob = TestStation.tenant(acme, "Bob");
    // A second tenant under the same owner, so the owner's table has more than the one row the
    // delete is expected to remove.
    TestStation.tenant(acme, "Carol");
  }

  @AfterEach
  void shutdown()
  {
    // The property and the profile flag are process-wide, so both are reset before the runtime
    // shuts down; otherwise the next test would start in profile mode.
    System.clearProperty("niagara.wbProfile");
    TenantBillingToolkit.setTenantBillingWbProfileActive(false);
    Nre.shutdown();
  }

  @Test
  void trimmedMenuAndDeleteThatAsks() throws Exception
  {
    // Set before the shell is constructed, so that shell is the one built under the tenant billing
    // profile.
    System.setProperty("niagara.wbProfile", "niagaraTenantBilling:TenantBillingWbWebProfile");
    BNiagaraWbShell shell = new BNiagaraWbShell();
    shell.hyperlink(acme.getNavOrd());
    // The owner's manager view is active after the hyperlink; its table is the widget the menu is
    // made for and supplies the selection that delete acts on.
    BMgrTable table = ((BAbstractManager)shell.getActiveView()).getModel().getTable();

    BMenu menu = menuAgent(bob).doMakeMenu(table, bob, null);
    assertEquals("[views, Separator3, delete]", names(menu).toString());
    // the views, without the separator and what follows it
    List<String> views = new ArrayList<>();
    // The cast to BActionMenuItem also checks that only action items are left in the submenu, with
    // no separator or item after it.
    for (BComponent item : ((BSubMenuItem)menu.get("views")).getMenu().getChildComponents())
      views.add(((BActionMenuItem)item).getCommand().getLabel());
    assertEquals("[Contract Manager, Invoice History Manager, Property Sheet, Wire Sheet, Wb Html Help View]", views.toString());
    BActionMenuItem delete = (BActionMenuItem)menu.get("delete");
    // With no row selected, delete is made disabled.
    assertFalse(delete.getCommand().isEnabled());

    table.getSelection().select(0);
    // A new menu is made after row 0 is selected, so its delete is built with a selection in
    // place.
    delete = (BActionMenuItem)menuAgent(bob).doMakeMenu(table, bob, null).get("delete");
    assertTrue(delete.getCommand().isEnabled());
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The confirmation prompt is written to standard out, so it is captured here; finally puts the
    // original stream back even if invoke throws.
    System.setOut(new PrintStream(printed, true));
    try { delete.getCommand().invoke(); }
    finally { System.setOut(out); }
    assertEquals("[Confirm] Delete the selected components?", printed.toString().trim());
    // Row 0 was Bob, so the confirmed delete removed that tenant from the owner.
    assertNull(acme.get("Bob"));

    // the service's own groups are frozen: they cannot be deleted, whatever is selected
    table.getSelection().select(0);
    // The same table, with a row still selected, is passed with the owners group as the target,
    // and delete is still made disabled.
    BActionMenuItem frozen = (BActionMenuItem)menuAgent(service.getOwners()).doMakeMenu(table, service.getOwners(), null).get("delete");
    assertFalse(frozen.getCommand().isEnabled());
  }

  @Test
  void proxyComponentsLoseTheMenuOutsideTheProfile()
  {
    BTenant proxy = new BTenant();
    // Mounting the tenant in a proxy component space makes it a proxy, unlike the station-side
    // tenants from boot.
    proxy.mountTree(new BProxyComponentSpace(new BComponent()), false);

    // With the profile flag off, only the proxy loses the agent; the local tenant and the service
    // keep it. Turning the flag on gives the agent back to the proxy.
    TenantBillingToolkit.setTenantBillingWbProfileActive(false);
    assertFalse(hasMenuAgent(proxy));
    assertTrue(hasMenuAgent(bob));
    assertTrue(hasMenuAgent(service));
    TenantBillingToolkit.setTenantBillingWbProfileActive(true);
    assertTrue(hasMenuAgent(proxy));
  }

  private static boolean hasMenuAgent(BComponent c)
  {
    for (AgentInfo a : c.getAgents(null).list())
      if (a.getAgentType() == BTenantBillingComponentMenuAgent.TYPE) return true;
    return false;
  }

  private static BTenantBillingComponentMenuAgent menuAgent(BComponent c)
  {
    // Looks the agent up by its id and takes its type's instance; if the component lacks the
    // agent, get returns nothing and this line fails.
    return (BTenantBillingComponentMenuAgent)c.getAgents(null).get("niagaraTenantBilling:TenantBillingComponentMenuAgent").getAgentType().getInstance();
  }

  private static List<String> names(BMenu menu)
  {
    List<String> names = new ArrayList<>();
    // Slot names are listed in menu order, including generated names such as the separator's.
    for (Property p : menu.getPropertiesArray()) names.add(p.getName());
    return names;
  }
}
