// Stand-in for Niagara's com.tridium.fox.sys.BFoxSession: holds only what niagaraTenantBilling calls.
package com.tridium.fox.sys;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A session with a station; the stand-in's station is in the same process, so it is a base to resolve "station:" ords from. */
public class BFoxSession
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BFoxSession.class);
  public Type getType() { return TYPE; }
}
