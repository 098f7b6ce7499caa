// Stand-in for Niagara's com.tridium.workbench.shell.BNiagaraWbApplet: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.shell;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The shell of Workbench run in a browser, connected to its station by a fox session. */
public class BNiagaraWbApplet
  extends BNiagaraWbShell
{
  public BFoxSession getFoxSession() { return session; }

  public static final Type TYPE = Sys.loadType(BNiagaraWbApplet.class);
  public Type getType() { return TYPE; }

  private final BFoxSession session = new BFoxSession();
}
