// Stand-in for Niagara's com.tridium.schedule.ui.BScheduler: holds only what niagaraTenantBilling calls.
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.workbench.view.BWbComponentView;

/** The view that edits a schedule, with its save and refresh buttons. */
public class BScheduler
  extends BWbComponentView
{
  protected BButton btnSave = new BButton(new Command(this, "Save"));
  protected BButton btnRefresh = new BButton(new Command(this, "Refresh"));

  public static final Type TYPE = Sys.loadType(BScheduler.class);
  public Type getType() { return TYPE; }
}
