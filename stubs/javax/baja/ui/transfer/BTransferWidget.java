// Stand-in for Niagara's javax.baja.ui.transfer.BTransferWidget: holds only what niagaraTenantBilling calls.
package javax.baja.ui.transfer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;

/** A widget whose selection can be cut, copied and deleted. */
public class BTransferWidget
  extends BWidget
{
  public boolean isDeleteEnabled() { return false; }

  /** Deletes the selection; a widget without one deletes nothing. */
  public CommandArtifact doDelete() throws Exception { return null; }

  public static final Type TYPE = Sys.loadType(BTransferWidget.class);
  public Type getType() { return TYPE; }
}
