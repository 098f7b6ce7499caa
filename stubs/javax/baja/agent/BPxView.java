// Stand-in for Niagara's javax.baja.agent.BPxView: holds only what niagaraTenantBilling calls.
package javax.baja.agent;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A view of its parent component, described by a px file. */
public class BPxView
  extends BComponent
{
  public static final Property pxFile = newProperty(0, BOrd.NULL, null);
  public BOrd getPxFile() { return (BOrd)get(pxFile); }
  public void setPxFile(BOrd v) { set(pxFile, v, null); }

  public BPxView() {}

  public BPxView(BOrd pxFile) { setPxFile(pxFile); }

  public static final Type TYPE = Sys.loadType(BPxView.class);
  public Type getType() { return TYPE; }
}
