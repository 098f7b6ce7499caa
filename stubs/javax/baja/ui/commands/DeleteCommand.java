// Stand-in for Niagara's javax.baja.ui.commands.DeleteCommand: holds only what niagaraTenantBilling calls.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

/** Deletes the selection of a transfer widget. */
public class DeleteCommand
  extends Command
{
  public DeleteCommand(BTransferWidget widget) { super(widget, "Delete"); }

  public CommandArtifact doInvoke() throws Exception { return ((BTransferWidget)getOwner()).doDelete(); }
}
