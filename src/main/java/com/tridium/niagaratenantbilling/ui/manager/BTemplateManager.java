/*
 * Lists BTemplate components with one extra column showing the px file of each template's view.
 * The constructor turns off the CSV import and export commands, and the invoice command stays off
 * by default. The px file column is a property path: it reads the template's view property, then
 * that view's pxFile.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.template.BTemplate;

import javax.baja.agent.BPxView;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * BTemplateManager is the manager used by templates, shows the
 * px file column of each template and disables the
 * import/export commands. 
 *
 */
public final class BTemplateManager extends BSimpleAbstractManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////


  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTemplateManager.class);

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////

  public BTemplateManager()
  {
	  initFields();
    // The Controller reads this flag to decide whether to create and list the import and export
    // commands.
    setIncludeImportExportCommands(false);
  }

  protected final Type getComponentNewType() { return BTemplate.TYPE; }

  /**
   * With the base columns, the table shows path, name and px file, in that order.
   */
  protected final MgrColumn[] getComponentColumns()
  {
    return new MgrColumn[]
    {
      colPxFile,  
    };
  }
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  MgrColumn colPxFile;

  
  private final void initFields()
  {
	  colPxFile = new MgrColumn.PropPath(new Property[] { BTemplate.view, BPxView.pxFile }, 1);
  }

}
