/*
 * Provides a manager view for meters. It shows only flat-rate and timed meter rows, offers only
 * those two types for creation, and runs the edit command on a double-click. Its own property
 * columns follow the superclass's columns. The utility-rate and timed-schedule columns are built
 * from subtype properties with MgrPropTypeColumn. Import and export commands are switched off in
 * the constructor.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.meter.BTimedMeter;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public final class BMeterManager
  extends BStatusEnabledManager
{
  public static final Type TYPE;
  MgrColumn colDescription;
  MgrColumn colMeterType;
  MgrColumn colReference;
  MgrColumn colHistoryId;
  MgrColumn colCheckData;
  MgrColumn colCheckDataIntervalDeadband;
  MgrColumn colNegativeUsage;
  MgrColumn colIgnoreHidden;
  MgrColumn colStatusFilter;
  MgrColumn colUtilityRate;
  MgrColumn colTimedMeterSchedule;
  
  static
  {
    TYPE = Sys.loadType(BMeterManager.class);
  }
  
  public final Type getType()
  {
    return TYPE;
  }
  
  protected final MgrModel makeModel()
  {
    return new Model(this);
  }
  
  protected final MgrController makeController()
  {
    return new Controller(this);
  }
  
  protected final MgrColumn[] getComponentColumns()
  {
    // The meter columns are appended after the inherited ones, in this order.
    return appendColumns(super.getComponentColumns(), new MgrColumn[] { colDescription, colMeterType, colReference, colHistoryId, colCheckData, colCheckDataIntervalDeadband, colNegativeUsage, colIgnoreHidden, colStatusFilter, colUtilityRate, colTimedMeterSchedule });
  }
  











  public BMeterManager()
  {
    initFields();
    
    setIncludeImportExportCommands(false);
  }
  

  private void initFields()
  {
    colDescription = new MgrColumn.Prop(BMeter.description, 1);
    colMeterType = new MgrColumn.Prop(BMeter.meterType, 1);
    colReference = new MgrColumn.Prop(BMeter.reference, 3);
    colHistoryId = new MgrColumn.Prop(BMeter.historyId, 1);
    colCheckData = new MgrColumn.Prop(BMeter.checkData, 1);
    colCheckDataIntervalDeadband = new MgrColumn.Prop(BMeter.checkDataIntervalDeadband, 3);
    
    colNegativeUsage = new MgrColumn.Prop(BMeter.allowNegativeUsage, 1);
    colIgnoreHidden = new MgrColumn.Prop(BMeter.ignoreHiddenRecs, 1);
    colStatusFilter = new MgrColumn.Prop(BMeter.statusFilter, 1);
    colUtilityRate = new MgrPropTypeColumn(BFlatRateMeter.utilityRate, 1);
    // Unlike the utility-rate column, this column is given the manager itself as its first
    // argument.
    colTimedMeterSchedule = new MgrPropTypeColumn(this, BTimedMeter.timedMeterSchedule, 1);
  }
  
  class Model extends BSimpleAbstractManager.Model {
    
    /**
     * The new-component choices are limited to the same two meter types that getIncludeTypes
     * lists.
     */
    public MgrTypeInfo[] getNewTypes() {
      return new MgrTypeInfo[] {

        MgrTypeInfo.make(BFlatRateMeter.TYPE), 
        MgrTypeInfo.make(BTimedMeter.TYPE) };
    }
    
    /**
     * Only components of these two types appear as rows.
     */
    public Type[] getIncludeTypes()
    {
      return new Type[] { BFlatRateMeter.TYPE, BTimedMeter.TYPE };
    }
    

    protected String makeTableTitle()
    {
      return BMeterManager.lex.getText("manager.meter.title");
    }
    

    Model(BSimpleAbstractManager component)
    {
      super(component);
    }
  }
  
  class Controller extends BSimpleAbstractManager.Controller {
    
    /**
     * A double-click on any cell opens the editor, but only while the edit command is enabled.
     */
    public void cellDoubleClicked(BMgrTable table, BMouseEvent e, int row, int col) {
      if (edit.isEnabled()) {
        edit.invoke();
      }
    }
    

    Controller(BSimpleAbstractManager component)
    {
      super(component);
    }
  }
}
