// Start example of Workbench's part (Workbench is the host; stubs/ stands in for it): boots the
// station, adds two owners, opens the owner group in the shell with the profile of the
// "niagara.wbProfile" setting and prints the view that opened and its table's rows.
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.sys.Nre;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.sys.Sys;
import javax.baja.ui.table.TableModel;
import javax.baja.workbench.mgr.BAbstractManager;

public class WorkbenchExample
{
  public static void main(String[] args)
  {
    Nre.boot(new File(args.length > 0 ? args[0] : "station"));
    BTenantBillingService service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
    service.getOwners().add("Acme", new BOwner());
    service.getOwners().add("Globex", new BOwner());

    BNiagaraWbShell shell = new BNiagaraWbShell();
    shell.hyperlink(service.getOwners().getNavOrd());
    BAbstractManager view = (BAbstractManager)shell.getActiveView();
    System.out.println("View: " + view.getType());
    TableModel table = view.getModel().getTable().getModel();
    for (int row = -1; row < table.getRowCount(); row++)
    {
      StringBuilder line = new StringBuilder();
      for (int col = 1; col < table.getColumnCount(); col++)
        line.append(col > 1 ? " | " : "").append(row < 0 ? table.getColumnName(col) : table.getValueAt(row, col));
      System.out.println(line);
    }
    Nre.shutdown();
  }
}
