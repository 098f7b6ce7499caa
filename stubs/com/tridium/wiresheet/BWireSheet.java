// Stand-in for Niagara's com.tridium.wiresheet.BWireSheet: holds only what niagaraTenantBilling calls.
package com.tridium.wiresheet;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BWbComponentView;

/** The host's view (wiresheet:WireSheet) of the links of any component; the stand-in shows nothing. */
public class BWireSheet
  extends BWbComponentView
{
  public static final Type TYPE = Sys.loadType(BWireSheet.class);
  public Type getType() { return TYPE; }
}
