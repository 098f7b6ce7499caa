package com.tridium.niagaratenantbilling.ui.fieldeditor;

import com.tridium.workbench.fieldeditors.BFloatFE;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

///////////////////////////////////////
//
// BStatusNumericFE
//
/////////////////////////////////////////////////////////////////
public final class BStatusNumericFE extends BFloatFE
{

	/////////////////////////////////////////////////////////////////
	// Class
	/////////////////////////////////////////////////////////////////
  

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumericFE.class);

	/**
	 * Populates the FE with the data from the object.
	 *
	 * @param obj - The object whos data should be inserted in the FE.
	 * @param cx - The context.
	 */
	protected final void doLoadValue(BObject obj, Context cx)
	{
		// Only the numeric value is edited; the status of the BStatusNumeric is neither shown nor
		// changed.
		BStatusNumeric statusNumeric = (BStatusNumeric)obj;
		BDouble value = BDouble.make(statusNumeric.getValue());
		super.doLoadValue(value, cx);
	}
  
  /**
   * Saves the data from the FE to the object.
   * @param obj - The object to save the values to.
   * @param cx The context.
   * @return the updated status numeric.
   */
  protected final BObject doSaveValue(BObject obj, Context cx)
    throws Exception
  {
    BStatusNumeric statusNumeric = (BStatusNumeric)obj;
    // The current value is given to the float editor as its base. The result is written back into
    // the same BStatusNumeric instance, which keeps its status.
    BDouble value = BDouble.make(statusNumeric.getValue());
    value = (BDouble)super.doSaveValue(value, cx);
    statusNumeric.setValue(value.getDouble());
    return statusNumeric;
  }

}
