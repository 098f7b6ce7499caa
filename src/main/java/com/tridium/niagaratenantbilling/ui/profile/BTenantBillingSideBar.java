/*
 * Side bar that, on its first active view change, builds a multi-select nav tree rooted at the
 * tenant billing service. The service is resolved relative to the shell's active ord. The tree is
 * expanded down to the service's first nav child, and the selection is reset to the root. Failures
 * are logged, and setup is not attempted again.
 */
package com.tridium.niagaratenantbilling.ui.profile;

import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BTreePane;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.nav.tree.BNavTree;
import javax.baja.workbench.nav.tree.DefaultNavTreeModel;
import javax.baja.workbench.sidebar.BWbSideBar;

public final class BTenantBillingSideBar extends BWbSideBar
{
  
////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BTenantBillingSideBar()
  {
  }
  
////////////////////////////////////////////////////////////////
// BWbSideBar
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingSideBar.class);
  
  public void activeViewChanged()
  {
    if (!started)
    {
      try
      {
        // The flag is set before any work, so a failed setup is never retried on later view
        // changes.
        started = true;
        BINavNode root = (BINavNode)BOrd.make(BWbShell.getWbShell(this).getActiveOrd(),"service:niagaraTenantBilling:TenantBillingService").get();
        DefaultNavTreeModel model = new DefaultNavTreeModel(root);

        model.setRootVisible(true);
        BNavTree tree = new BNavTree(model);
        tree.setMultipleSelection(true);
        setContent(new BTreePane(tree));
        
        // If the service has no nav children, this indexing throws and is handled by the logging
        // catch.
        tree.expandToNavNode(root.getNavChildren()[0]);
        tree.getSelection().deselectAll();
        // Clears any selection made while expanding, leaving only the root selected.
        tree.getSelection().select(tree.getModel().getRoot(0));
      }
      catch(Exception e)
      {
        TenantBillingToolkit.log.error("Error setting up tenant billing navigation. Please ensure the TenantBillingService is installed", e);
      }
    }
  }
  
  ////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private boolean started = false;
}
