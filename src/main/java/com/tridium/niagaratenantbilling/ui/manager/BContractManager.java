/*
 * Manager view for contracts that adds contract columns after the base status-enabled columns and
 * keeps the generate invoice command on. Double-clicking any cell runs Edit when it is enabled.
 * The meters column resolves each meter ord against the viewed component and shows its name with
 * its allocation, formatted to two decimals.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.meter.BMeterList;

import javax.baja.naming.BatchResolve;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;

/**
 * BContractManager provides an interface to add, remove,
 * and edit contract components.
 */
public final class BContractManager extends BStatusEnabledManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BContractManager.class);

  /**
   * @return The Type for this object instance.
   */
  public final Type getType() { return TYPE; }
  
////////////////////////////////////////////////////////////////
// Manager
////////////////////////////////////////////////////////////////

  protected final MgrController makeController() { return new Controller(this); }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  protected final Type getComponentNewType() { return BContract.TYPE; }
  protected final MgrColumn[] getComponentColumns()
  {
  	// The base manager's columns come first, and the contract-specific columns follow in this
  	// order.
  	return appendColumns( 
      super.getComponentColumns(), new MgrColumn[] {
        colDescription,
        colCurrency,
        colIncludeTax,
        colTaxRatePercentage,
        colManagementFee,
        colFacilitiesImprovementFee,
        colSurcharge,
        colTemplate,
        colMeters,
    });
  }
  
  
  
  private final void initColumns() {
    colDescription = new MgrColumn.Prop(BContract.description, 1);
    colCurrency = new MgrColumn.Prop(BContract.currency, 1);
    colIncludeTax = new MgrColumn.Prop(BContract.includeTax, 3);
    colTaxRatePercentage = new MgrColumn.Prop(BContract.taxRatePercentage, 1);
     colManagementFee = new MgrColumn.Prop(BContract.managementFee, 3);
     colFacilitiesImprovementFee = new MgrColumn.Prop(BContract.facilitiesImprovementFee, 3);
     colSurcharge = new MgrColumn.Prop(BContract.surcharge, 3);
     // The template column needs this manager to display its handle ord value.
     colTemplate = new MgrColumnPropHandleOrd(this, BContract.template, 1);
     colMeters = new MgrColumnMeterList(BContract.meters, 1);
  }
  
  public BContractManager()
  {
    // Columns are built before the base class requests them; import/export is off, but invoice
    // generation is offered for contracts.
    initColumns();
    setIncludeImportExportCommands(false);
    setIncludeGenerateInvoiceCommand(true);
  }

  /**
   * Allocation values are formatted with two decimal places, so 0.5 is shown as "0.50".
   */
  private static final BFacets PREC_FACETS = BFacets.make("precision", BInteger.make(2));
  
  MgrColumn colDescription;
  MgrColumn colCurrency;
  MgrColumn colIncludeTax;
  MgrColumn colTaxRatePercentage;
  MgrColumn colManagementFee;
  MgrColumn colFacilitiesImprovementFee;
  MgrColumn colSurcharge;
  MgrColumn colTemplate;
  MgrColumn colMeters;
  

////////////////////////////////////////////////////////////////
// Controller
////////////////////////////////////////////////////////////////

  class Controller extends BSimpleAbstractManager.Controller
  {
    Controller(BSimpleAbstractManager owner) 
    {
      super(owner);
    }
    
    public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col)
    {
      // The clicked row and column are ignored; Edit acts on the current selection.
      if (edit.isEnabled())
        edit.invoke();
    }
  }

////////////////////////////////////////////////////////////////
// Meter List Column
////////////////////////////////////////////////////////////////
  
  private class MgrColumnMeterList extends MgrColumn.Prop
  {
   
    public MgrColumnMeterList(Property property, int flags)
    {
      super(property, flags);
    }
    
    public String toDisplayString(Object c, Object value, Context cx)
    {
      try
      {
        // Meter ords and allocation doubles are paired by index, so the list must keep both in the
        // same order.
        BMeterList meterList = (BMeterList)value;
        BDouble[] allocations = meterList.getDoubles();
        
        StringBuffer retVal = new StringBuffer();
        BatchResolve resolve = new BatchResolve(meterList.getOrds());
        // Ords are resolved relative to the component this manager is viewing.
        resolve.resolve(BContractManager.this.getCurrentValue(), cx);
        Context resCx = new BasicContext(cx, PREC_FACETS);
        BComponent[] meters = resolve.getTargetComponents();
        for (int i = 0; i < meters.length; ++i)
        {
          if (i > 0)
            retVal.append(", ");
          // Each entry reads as name then allocation, for example "Meter1 (25.00)".
          retVal.append(meters[i].getName());
          retVal.append(" (");
          retVal.append(allocations[i].toString(resCx));
          retVal.append(")");
        }
        
        return retVal.toString();
      }
      catch (Exception e)
      {
        // Any failure while building the text, such as a value that is not a meter list, an
        // unresolvable ord or too few allocations, shows the literal text "null".
        return "null";
      }
    }

  }
  
}
