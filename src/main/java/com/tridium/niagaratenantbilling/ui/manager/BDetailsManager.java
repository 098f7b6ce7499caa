/*
 * Abstract base for managers of details components. It adds description, address, phone and fax
 * columns after the columns of the status-enabled base manager. The columns are built once in the
 * constructor and reused on each request.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.BDetails;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * BDetailsManager provides a generic interface to manage any details component
 */
public abstract class BDetailsManager extends BStatusEnabledManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDetailsManager.class);

  /**
   * @return The Type for this object instance.
   */
  public Type getType() { return TYPE; }
  
////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  protected MgrColumn[] getComponentColumns() 
  { 
    // The base columns come first, then the details columns in the order listed.
    return appendColumns(super.getComponentColumns(), new MgrColumn[]
    {
      colDescription,  
      colAddressLine1,
      colAddressLine2,
      colCity,
      colState,
      colCountry,
      colPostalCode,
      colPhoneNumber,
      colFaxNumber,
    });
  }

  private final void initColumns() {
    colDescription = new MgrColumn.Prop(BDetails.description, 1);
    colAddressLine1 = new MgrColumn.Prop(BDetails.addressLine1, 3);
    colAddressLine2 = new MgrColumn.Prop(BDetails.addressLine2, 3);
    colCity = new MgrColumn.Prop(BDetails.city, 3);
    colState = new MgrColumn.Prop(BDetails.state, 3);
    colCountry = new MgrColumn.Prop(BDetails.country, 3);
    colPostalCode = new MgrColumn.Prop(BDetails.postalCode, 3);
    colPhoneNumber = new MgrColumn.Prop(BDetails.phoneNumber, 1);
    colFaxNumber = new MgrColumn.Prop(BDetails.faxNumber, 3);
  }

  public BDetailsManager()
  {
    // The column fields must be set before getComponentColumns is called, or the appended array
    // would hold nulls.
    initColumns();
  }
  
  MgrColumn colDescription;
  MgrColumn colAddressLine1; 
  MgrColumn colAddressLine2;
  MgrColumn colCity;
  MgrColumn colState;
  MgrColumn colCountry;
  MgrColumn colPostalCode;
  MgrColumn colPhoneNumber;
  MgrColumn colFaxNumber;  
}
