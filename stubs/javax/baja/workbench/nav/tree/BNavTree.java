// Stand-in for Niagara's javax.baja.workbench.nav.tree.BNavTree: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.nav.tree;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A tree of nav nodes, which ones are expanded and which selected. */
public class BNavTree
  extends BWidget
{
  public BNavTree(DefaultNavTreeModel model) { this.model = model; }

  public DefaultNavTreeModel getModel() { return model; }

  public void setMultipleSelection(boolean multiple) { this.multipleSelection = multiple; }

  /** Expands the nodes from the top down to the node. */
  public void expandToNavNode(BINavNode node)
  {
    for (BINavNode n = node; n != null; n = n.getNavParent()) expanded.add(n);
  }

  public Selection getSelection() { return selection; }

  /** The selected nodes. */
  public final class Selection
  {
    public void select(BINavNode node)
    {
      if (!multipleSelection) nodes.clear();
      nodes.add(node);
    }

    public void deselectAll() { nodes.clear(); }

    private final List<BINavNode> nodes = new ArrayList<>();
  }

  public static final Type TYPE = Sys.loadType(BNavTree.class);
  public Type getType() { return TYPE; }

  private final DefaultNavTreeModel model;
  private final List<BINavNode> expanded = new ArrayList<>();
  private final Selection selection = new Selection();
  private boolean multipleSelection;
}
