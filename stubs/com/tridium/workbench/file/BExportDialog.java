// Stand-in for Niagara's com.tridium.workbench.file.BExportDialog: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.file;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbShell;

/** The dialog that exports a table or the shell's view; it never blocks, it prints what it would export. */
public class BExportDialog
  extends BDialog
{
  /** Exports the text of a table. */
  public static void invoke(BWidget owner, String table, boolean option) { print("Export", table); }

  /** Exports the active view of the shell. */
  public static void invoke(BWbShell shell, boolean option) { print("Export", String.valueOf(shell.getActiveOrd())); }

  public static final Type TYPE = Sys.loadType(BExportDialog.class);
  public Type getType() { return TYPE; }
}
