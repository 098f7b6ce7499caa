/*
 * Builds the component popup menu from the standard workbench menu, then trims it. Views at or
 * after the first separator in the views submenu are dropped, and the new, link, composite and
 * find items are removed. Delete is replaced by a version that asks for confirmation and is
 * disabled when the target's slot is frozen, the component is read-only, or the owner widget
 * forbids deleting. Finally, each run of adjacent separators left behind is collapsed to one.
 */
package com.tridium.niagaratenantbilling.ui.menu;

import com.tridium.workbench.nav.BComponentMenuAgent;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.util.Lexicon;

public final class BTenantBillingComponentMenuAgent extends BComponentMenuAgent
{
  
////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public static final BTenantBillingComponentMenuAgent INSTANCE =
    new BTenantBillingComponentMenuAgent();

  public BTenantBillingComponentMenuAgent() {}

////////////////////////////////////////////////////////////////
// BAgent
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingComponentMenuAgent.class);

////////////////////////////////////////////////////////////////
// Menu
////////////////////////////////////////////////////////////////
  
  private static class DeleteAskCommand extends DeleteCommand
  {
    private DeleteAskCommand(BTransferWidget widget)
    {
      super(widget);
    }
  
    /**
     * Deletion runs only when the user answers YES. Any other answer returns a null artifact, so
     * nothing is deleted.
     */
    public CommandArtifact doInvoke() throws Exception
    {
      if (BDialog.confirm(getOwner(), lex.getText("commands.deleteAsk.description")) == BDialog.YES)
        return super.doInvoke();
      return null;
    }
  }

  protected BMenu doMakeMenu(BWidget owner, BObject target, Context cx)
  {
    BMenu menu = super.doMakeMenu(owner, target, cx);
    
    // This assumes the base menu always has a "views" submenu item; if it is absent or a different
    // type, the cast fails.
    BMenu viewsMenu = ((BSubMenuItem)menu.get("views")).getMenu();
    Property[] props = viewsMenu.getDynamicPropertiesArray();
    boolean sepfound = false;
    // Once the first separator is seen, it and every later dynamic item are removed. For example,
    // [PropertySheet, sep, A, B] becomes [PropertySheet].
    for (int i = 0; i < props.length; i++)
    {
      if (props[i].getType().is(BSeparator.TYPE))
        sepfound = true;
      
      if (sepfound)
        viewsMenu.remove(props[i]);
    }
    
    //remove the new commands
    removeMenuItem(menu, "new");
    //remove the mark/link commands
    removeMenuItem(menu, "linkMark");
    removeMenuItem(menu, "linkTo");
    removeMenuItem(menu, "linkFrom");
    //remove composite command
    removeMenuItem(menu, "composite");
    //remove find command
    removeMenuItem(menu, "find");

    BComponent bc;
    // A component space is replaced by its root component, so the frozen and read-only checks
    // below apply to that root.
    if (target instanceof BComponentSpace)
      bc = ((BComponentSpace)target).getRootComponent();
    else
      bc = (BComponent)target;
    
    
    // A confirming delete is substituted only when the base menu offered delete at all.
    Property p = menu.getProperty("delete");
    if (p != null)
    {
      DeleteAskCommand del = new DeleteAskCommand((BTransferWidget)owner);
      if (bc.getPropertyInParent().isFrozen())
        del.setEnabled(false);
      if (bc.isComponentReadonly())
        del.setEnabled(false);
      if (!((BTransferWidget)owner).isDeleteEnabled())
        del.setEnabled(false);
      // `set` replaces the existing slot, so the new item keeps the original delete position.
      menu.set(p, new BActionMenuItem(del));
    }
    
    filterSeparators(menu);
      
    return menu;

  }
  
  /**
   * Removing an id the menu does not have is a no-op.
   */
  private void removeMenuItem(BMenu menu, String id)
  {
    Property item = menu.getProperty(id);
    if (item != null)
      menu.remove(item);
   }

  /**
   * Walks a snapshot of the items. When a separator directly follows another separator, the
   * earlier one is removed, so [a, sep1, sep2, b] becomes [a, sep2, b]. A single leading or
   * trailing separator is kept.
   */
  private void filterSeparators(BMenu menu)
  {
    Property[] menuItems = menu.getPropertiesArray();
    BSeparator separator = null;
    for (int i = 0; i < menuItems.length; i++)
    {
      if (menuItems[i].getType().is(BSeparator.TYPE))
      {
        if (separator != null)
        {
          menu.remove(separator);
        }
        separator = (BSeparator)menu.get(menuItems[i]);
      }
      else
        separator = null;
    }
  }
  
  /**
   * Supplies the text of the delete confirmation prompt.
   */
  private static final Lexicon lex = Lexicon.make(BTenantBillingComponentMenuAgent.class);
}
