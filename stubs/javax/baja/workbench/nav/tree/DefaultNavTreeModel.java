// Stand-in for Niagara's javax.baja.workbench.nav.tree.DefaultNavTreeModel: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.nav.tree;

import javax.baja.nav.BINavNode;

/** The nav nodes a tree shows, from a root that is shown or not. */
public class DefaultNavTreeModel
{
  public DefaultNavTreeModel(BINavNode root) { this.root = root; }

  public void setRootVisible(boolean visible) { this.rootVisible = visible; }

  /** The i-th top node: the root when it is shown, else its i-th child. */
  public BINavNode getRoot(int i) { return rootVisible ? root : root.getNavChildren()[i]; }

  private final BINavNode root;
  private boolean rootVisible;
}
