/*
 * Extends BDetailsManager's columns with contact name, contact email and company logo, read from
 * the BOwner properties of those names. The three columns are created in the constructor and
 * appended after whatever the parent returns. A subclass that puts its own columns first, as
 * BTenantManager does, keeps these at the end.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.niagaratenantbilling.owner.BOwner;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * BUserDetailsManager adds the contact name, email and company logo
 * columns to the details manager.
 *
 */
public abstract class BUserDetailsManager extends BDetailsManager
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////


  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserDetailsManager.class);

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

////////////////////////////////////////////////////////////////
// Definitions
////////////////////////////////////////////////////////////////
	public BUserDetailsManager() {initFields();}

	protected MgrColumn[] getComponentColumns()
	{
	  // The parent's columns come first and these three last. For example, two parent columns plus
	  // these give five columns, in that order.
	  return appendColumns(
	    super.getComponentColumns(),
	    new MgrColumn[]
	    {
	      colContactName,
	      colContactEmail,
	      colCompanyLogo,
	    }
	  );
	}
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

	MgrColumn colContactName;
	MgrColumn colContactEmail;
	MgrColumn colCompanyLogo;




  private final void initFields()
  {
	  this.colContactName = new MgrColumn.Prop(BOwner.contactName, 1);
	  this.colContactEmail = new MgrColumn.Prop(BOwner.contactEmail, 1);
	  this.colCompanyLogo = new MgrColumn.Prop(BOwner.companyLogo, 1);
  }

}
