package com.tridium.niagaratenantbilling.ui.fieldeditor;

import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Field editor of an ORD to a component: the parent drop down lists the
 * components of the "parentType" facet below the Tenant Billing Service that
 * hold components of the "childType" facet, the child drop down lists those
 * of the chosen parent. An optional extended BQL predicate filters the children.
 * The chosen child is saved as its handle ORD, no choice as the null ORD.
 */
public final class BDualComponentOrdFE
  extends BAbstractDualDropDownFE
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDualComponentOrdFE.class);

////////////////////////////////////////////////////////////////
// API
////////////////////////////////////////////////////////////////

  /**
   * Set a BQL predicate that the children must also meet, for example
   * "parent.name = 'tenant1'"; empty or null for none. Applies from the next load.
   */
  public void setExtendedPredicate(String predicate)
  {
    // The predicate is only stored here. It is appended after " where " in the child query of the
    // next doLoadValue, and never applies to the parent query.
    this.extendedPredicate = predicate;
  }

  /**
   * @return true if no parent holds a child to choose.
   */
  public boolean isEmpty()
  {
    // Parents are only kept when they have at least one matching child, so an empty list means
    // there is nothing to choose.
    return parents.isEmpty();
  }

  /**
   * If no child is chosen, choose the first child (of the chosen parent, else
   * of the first parent) and mark the editor modified.
   */
  public void selectIfNothingSelected()
  {
    // An existing choice is kept. With no parents there is no index 0 to select.
    if (childDropDown.getList().getSelectedItem() != null || parents.isEmpty())
      return;

    if (parentDropDown.getList().getSelectedItem() == null)
    {
      // Selecting the parent does not refill the child list by itself, so fillChildren must follow
      // before a child can be chosen.
      parentDropDown.getList().setSelectedIndex(0);
      fillChildren();
    }
    // Every kept parent has children, but the count is checked before index 0 is used.
    if (childDropDown.getList().getItemCount() > 0)
    {
      childDropDown.getList().setSelectedIndex(0);
      // The editor is marked modified so that the chosen child is saved.
      setModified();
    }
  }

////////////////////////////////////////////////////////////////
// BAbstractDualDropDownFE
////////////////////////////////////////////////////////////////

  /**
   * A person chose another parent: offer its children and choose the first.
   */
  public void onParentDropDownChanged()
  {
    fillChildren();
    if (childDropDown.getList().getItemCount() > 0)
      childDropDown.getList().setSelectedIndex(0);
    // The editor is marked modified even if the new parent offered no child, in which case the
    // save gives the null ORD.
    setModified();
  }

////////////////////////////////////////////////////////////////
// BWbFieldEditor
////////////////////////////////////////////////////////////////

  /**
   * Find the parents and their children, then choose the component
   * the ORD resolves to, if it is one of them.
   */
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    // A null context gives no facets, so both types fall back to "baja:Component".
    BFacets facets = cx == null ? BFacets.NULL : cx.getFacets();
    String parentType = facets.gets("parentType", "baja:Component");
    String childType = facets.gets("childType", "baja:Component");

    parents.clear();
    children.clear();
    parentDropDown.getList().removeAllItems();
    childDropDown.getList().removeAllItems();

    // A null, empty or all-blank predicate adds no where clause.
    String where = extendedPredicate == null || extendedPredicate.trim().length() == 0
      ? "" : " where " + extendedPredicate;
    // Parents are matched by type anywhere below the Tenant Billing Service, not only among its
    // direct children.
    BComponent[] found = query(SERVICE_ORD, "bql:select handleOrd from " + parentType);
    for (int i = 0; i < found.length; i++)
    {
      BComponent[] kids = query(found[i].getHandleOrd(), "bql:select handleOrd from " + childType + where);
      // Skipping childless parents keeps parents, children and the parent drop down items
      // index-aligned.
      if (kids.length == 0)
        continue;
      parents.add(found[i]);
      children.add(kids);
      parentDropDown.getList().addItem(BImage.make(found[i].getIcon()), new Item(found[i]));
    }

    // The value must be a BOrd. The null ORD leaves both drop downs unchosen.
    BOrd ord = (BOrd)value;
    if (!ord.isNull())
      select(ord);
  }

  /**
   * @return the handle ORD of the chosen child, or the null ORD.
   */
  protected BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    Item item = (Item)childDropDown.getList().getSelectedItem();
    return item == null ? BOrd.NULL : item.comp.getHandleOrd();
  }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  /**
   * The components that a BQL query of their handle ORDs finds below a base.
   */
  private static BComponent[] query(BOrd base, String bql)
  {
    // The query must give one column of handle ORDs; only the first column is read.
    BITable table = (BITable)BOrd.make(base, bql).get();
    Column col = table.getColumns().get(0);
    TableCursor cursor = (TableCursor)table.cursor();
    List found = new ArrayList();
    try
    {
      while (cursor.next())
        found.add(BOrd.make(cursor.get(col).toString()).get());
    }
    finally
    {
      // The cursor is closed even when resolving a row throws.
      cursor.close();
    }
    return (BComponent[])found.toArray(new BComponent[found.size()]);
  }

  /**
   * Choose the parent and child of the component the ORD resolves to.
   */
  private void select(BOrd ord)
  {
    BObject target;
    try
    {
      // If the ORD cannot be resolved, the error is logged and nothing is chosen, but the load
      // still succeeds.
      target = ord.get();
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.error("Cannot resolve " + ord, e);
      return;
    }
    for (int i = 0; i < parents.size(); i++)
    {
      BComponent[] kids = (BComponent[])children.get(i);
      for (int j = 0; j < kids.length; j++)
      {
        // Components are compared by identity against those the load queried. A component outside
        // the lists leaves nothing chosen.
        if (kids[j] == target)
        {
          parentDropDown.getList().setSelectedIndex(i);
          // The child list is refilled before the child index is set, so that j indexes the same
          // order as kids.
          fillChildren();
          childDropDown.getList().setSelectedIndex(j);
          return;
        }
      }
    }
  }

  /**
   * Offer the children of the chosen parent, none chosen.
   */
  private void fillChildren()
  {
    childDropDown.getList().removeAllItems();
    int i = parentDropDown.getList().getSelectedIndex();
    // With no parent chosen, the child list stays empty.
    if (i < 0)
      return;
    BComponent[] kids = (BComponent[])children.get(i);
    for (int j = 0; j < kids.length; j++)
      childDropDown.getList().addItem(BImage.make(kids[j].getIcon()), new Item(kids[j]));
  }

  /**
   * A component shown by its display name.
   */
  private static final class Item
  {
    Item(BComponent comp) { this.comp = comp; }

    public String toString() { return comp.getDisplayName(null); }

    private final BComponent comp;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private static final BOrd SERVICE_ORD = BOrd.make("service:niagaraTenantBilling:TenantBillingService");

  /**
   * The list at children.get(i) is the BComponent[] of parents.get(i), and both match item i of
   * the parent drop down.
   */
  private final List parents = new ArrayList();
  private final List children = new ArrayList();
  private String extendedPredicate;
}
