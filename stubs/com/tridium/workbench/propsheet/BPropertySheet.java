// Stand-in for Niagara's com.tridium.workbench.propsheet.BPropertySheet: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.propsheet;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BWbComponentView;

/** The host's view (workbench:PropertySheet) of the properties of any component; the stand-in shows nothing. */
public class BPropertySheet
  extends BWbComponentView
{
  public static final Type TYPE = Sys.loadType(BPropertySheet.class);
  public Type getType() { return TYPE; }
}
