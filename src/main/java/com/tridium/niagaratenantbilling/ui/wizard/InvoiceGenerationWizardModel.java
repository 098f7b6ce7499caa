/*
 * Builds the first wizard page, a checklist of contracts whose status is not disabled, and turns
 * the checked contracts into job steps. When the given components are contracts, they are filtered
 * directly. Otherwise a BQL query under each component collects contract handle ords, which are
 * resolved in one batch against the base component. The base model calls buildStep1 from init and
 * calls checkStep1 before leaving page one. updateJob fills in the shared settings first and then
 * adds one step for each checked contract.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.BatchResolve;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.ui.list.BCheckList;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.util.Array;
import javax.baja.workbench.view.BWbComponentView;

public final class InvoiceGenerationWizardModel extends InvoiceWizardModel
{
  ///////////////////////////////////////////////////////////////////////////
  //  Step 1 - Contract Selection
  ///////////////////////////////////////////////////////////////////////////
  
  protected final void buildStep1()
  {
    BComponent[] contracts = new BContract[0];
    // Only the first element decides the branch; in the contract branch every element is cast to
    // BContract, so the array must then hold only contracts.
    if (comps[0] instanceof BContract)
    {
      Array a = new Array(BContract.class);
      for (int i = 0; i < comps.length; i++)
      {
        if (!((BContract)comps[i]).getStatus().isDisabled())
        {
          a.add(comps[i]);
        }
      }
      // The Array was created for BContract, so trim yields an array of that type sized to the
      // kept items, which is what lets this cast hold.
      contracts = (BContract[])a.trim();
    }
    else
    {
      Array a = new Array(BOrd.class);
      for (int i = 0; i < comps.length; i++)
      {
        // The query runs relative to each component's handle and returns the handle ord of every
        // Contract below it whose status is not disabled.
        BOrd q = BOrd.make(comps[i].getHandleOrd(), "bql:select handleOrd from niagaraTenantBilling:Contract stop where !status.isDisabled");
        BITable table = (BITable)q.get(base);
        Column col = table.getColumns().get(0);
        TableCursor cursor = (TableCursor)table.cursor();
        while (cursor.next())
        {
          // The single column holds each handle ord as text, which is parsed back into an ord so
          // all of them can be resolved together.
          BOrd ord = BOrd.make(cursor.get(col).toString());
          a.add(ord);
        }
        cursor.close();
      }
      // All collected ords are resolved in one batch against base, and getTargetComponents then
      // supplies the contract components.
      BatchResolve resolver = new BatchResolve((BOrd[])a.trim());
      resolver.resolve(base);
      contracts = resolver.getTargetComponents();
    }
    
    try
    {
      try
      {
        // register the related component to the workbench view that is interested in
        // receiving events when one of the related component changes.
        view.registerForComponentEvents(contracts, 0);
        
        // sync the component space so we are listening with latest up to date information.
        base.getComponentSpace().sync();
        
        for (int i = 0; i < contracts.length; i++)
        {
          // ContractItem keeps the contract so that getContracts can recover it from the checked
          // items; the label comes from its toString.
          contractList.addItem(BImage.make(contracts[i].getIcon()), new ContractItem((BContract)contracts[i]));
        }
      }
      catch (Exception e)
      {
        // A failure only logs, and the page still shows whatever items were added before it.
        TenantBillingToolkit.log.error("Failed to add Contract information", e);
      }
    }
    finally
    {
      // always unregister from the workbench view so we aren't listening to
      // events that we are not interested in
      for (int i = 0; i < contracts.length; i++)
      {
        view.unregisterForComponentEvents(contracts[i]);
      }
    }
    
    // select all contracts
    contractList.getSelection().selectAll();
    
    BEdgePane page1 = new BEdgePane();
    page1.setTop(new BWizardHeader(banner, 
                                   getText("invoicewizard.contractSelection"), 
                                   getText("invoicewizard.contractSelectionDes")));
    page1.setCenter(new BBorderPane(contractList));
    
    setStep1(page1);
  }
  
  /**
   * updateTo2 calls this and leaves the wizard on page one when it returns false.
   */
  protected final boolean checkStep1()
  {
    if (contractList.getSelection().isEmpty())
    {
      BDialog.error(getWizard(), getText("invoicewizard.noContractSelected"));
      return false;
    }
    return true;
  }
  
  public final String getTitle()
  {
    return getText("invoicewizard.title");
  }
  
  /**
   * The dates, adjustment and extensions are applied by the superclass before any steps are added;
   * each checked contract then becomes one step holding its handle ord.
   */
  public final void updateJob(BInvoiceGeneratorJob job)
  {
    super.updateJob(job);
    BContract[] contracts = getContracts();
    
    for (int i = 0; i < contracts.length; i++)
    {
      BInvoiceGeneratorJobStep jobstep = new BInvoiceGeneratorJobStep();
      jobstep.setContract(contracts[i].getHandleOrd());
      // The trailing question mark asks the framework for a unique slot name, so each contract
      // gets its own step slot.
      job.add("step?", jobstep);
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////
  
  private final BContract[] getContracts()
  {
    // Every item is a ContractItem, because buildStep1 adds nothing else to the list.
    Object[] items = contractList.getSelectedItems();
    Array a = new Array(BContract.class);
    for (int i = 0; i < items.length; i++)
    {
      a.add(((ContractItem)items[i]).getContract());
    }
    return (BContract[])a.trim();
  }
  
  ///////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////
  
  private final void initContractList()
  {
    // The list must exist before init calls buildStep1, which fills it.
    contractList = new BCheckList();
  }
  
  public InvoiceGenerationWizardModel(BWbComponentView view, BComponent base, BComponent[] comps, BInvoiceGeneratorJob job)
  {
    // The superclass stores view, base and comps, which buildStep1 reads later when init runs.
    super(view, base, comps, job);
    initContractList();
  }
  
  ///////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////
  
  private BCheckList contractList;
  
  /**
   * Label example: a contract named Lease1 under Tenant A under Site 1 shows as Site 1/Tenant
   * A/Lease1, built from the grandparent, parent and contract display names.
   */
  private static class ContractItem
  {
	  private BContract getContract() { return contract; }
    
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append(contract.getParent().getParent().getDisplayName(null));
      sb.append("/");
      sb.append(contract.getParent().getDisplayName(null));
      sb.append("/");
      sb.append(contract.getDisplayName(null));
      return sb.toString();
    }
    
    private ContractItem(BContract contract)
    {
      this.contract = contract;
    }
    
    private BContract contract;
  }
}
