/*
 * Checks the tenant billing Workbench profile inside a shell. Setup boots a station and builds the
 * shell only after the profile property is set. Opening the profile's start ord should root the
 * side bar's nav tree at the billing service. Opening a tenant should fill the locator bar with
 * one tab per view the profile keeps, starring the active tab, and pressing a tab should switch
 * the active view. hasView is also checked directly on an invoice info and on a tenant.
 */
package com.tridium.niagaratenantbilling.ui.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.ui.html.BWbHtmlHelpView;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BComponent;
import javax.baja.ui.util.BAuxWidget;
import javax.baja.workbench.nav.tree.BNavTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tenant billing profile in the Workbench shell: its side bar, locator bar tabs and the views it hides. */
class BTenantBillingWbWebProfileTest
{
  @TempDir File home;
  BTenantBillingService service;
  BNiagaraWbShell shell;

  @BeforeEach
  void boot()
  {
    service = TestStation.boot(home);
    // The property is read when the shell is built, so it is set first; teardown clears it so
    // later tests get the default profile.
    System.setProperty("niagara.wbProfile", "niagaraTenantBilling:TenantBillingWbWebProfile");
    shell = new BNiagaraWbShell();
  }

  @AfterEach
  void shutdown()
  {
    System.clearProperty("niagara.wbProfile");
    Nre.shutdown();
  }

  @Test
  void locatorBarShowsATabPerViewOfTheTenant()
  {
    BOwner acme = TestStation.owner("Acme");
    BTenant bob = TestStation.tenant(acme, "Bob");
    TestStation.tenant(acme, "Carol");
    // The start ord comes from a profile made with no shell, which is enough to give the ord to
    // hyperlink to.
    shell.hyperlink(new BTenantBillingWbWebProfile().getStartOrd());
    // The nav tree sits in the shell's sideBar slot, under content, in the tree slot.
    BNavTree tree = (BNavTree)((BComponent)((BComponent)shell.get("sideBar")).get("content")).get("tree");
    assertSame(service, tree.getModel().getRoot(0));

    // Opening the tenant makes its first view, the contract manager, active; the star marks it.
    shell.hyperlink(bob.getNavOrd());
    // the wire sheet the host offers on every component is hidden
    assertEquals("[Contract Manager*, Invoice History Manager, Property Sheet, Wb Html Help View]", tabs().toString());

    // Index 3 is the help view tab; a null event is enough to trigger the switch.
    tab(3).mousePressed(null);
    assertEquals(BWbHtmlHelpView.TYPE, shell.getActiveView().getType());
    assertEquals("[Contract Manager, Invoice History Manager, Property Sheet, Wb Html Help View*]", tabs().toString());
  }

  @Test
  void hidesTheViewsItNames()
  {
    // The test calls hasView directly, outside the locator bar.
    BTenantBillingWbWebProfile profile = new BTenantBillingWbWebProfile(shell);
    assertEquals("[invoiceView]", shown(profile, new BInvoiceInfo()).toString());
    // The tenant list has no wire sheet, matching the tabs in the first test.
    assertEquals("[niagaraTenantBilling:ContractManager, niagaraTenantBilling:InvoiceHistoryManager, workbench:PropertySheet, "
      + "niagaraTenantBilling:WbHtmlHelpView]", shown(profile, new BTenant()).toString());
  }

  private static List<String> shown(BTenantBillingWbWebProfile profile, BComponent c)
  {
    List<String> ids = new ArrayList<>();
    for (AgentInfo a : c.getAgents(null).list())
      if (a.getAgentType().is(javax.baja.workbench.view.BWbView.TYPE) && profile.hasView(c, a)) ids.add(a.getAgentId());
    return ids;
  }

  private List<String> tabs()
  {
    List<String> names = new ArrayList<>();
    BComponent[] kids = bar().views.getChildComponents();
    // Each tab is a child of the bar's views container; its name gets a star when it is the active
    // one.
    for (int i = 0; i < kids.length; i++) names.add(tab(i).name + (tab(i).active ? "*" : ""));
    return names;
  }

  private BTenantBillingLocatorBar.ViewTab tab(int i)
  {
    // The child widget is an aux widget whose support object is the tab itself.
    return (BTenantBillingLocatorBar.ViewTab)((BAuxWidget)bar().views.getChildComponents()[i]).getSupport();
  }

  private BTenantBillingLocatorBar bar() { return (BTenantBillingLocatorBar)shell.get("locatorBar"); }
}
