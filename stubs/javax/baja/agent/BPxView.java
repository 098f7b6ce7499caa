// Stand-in for Niagara's javax.baja.agent.BPxView: holds only what niagaraTenantBilling calls.
package javax.baja.agent;

import com.tridium.workbench.px.BWbPxView;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.PxDecoder;

/**
 * A view of its parent component, described by a px file. It is one of the parent's view
 * agents, known by its slot name and shown by the px host view (workbench:WbPxView).
 */
public class BPxView
  extends BComponent
  implements AgentInfo
{
  public static final Property pxFile = newProperty(0, BOrd.NULL, null);
  public BOrd getPxFile() { return (BOrd)get(pxFile); }
  public void setPxFile(BOrd v) { set(pxFile, v, null); }

  public BPxView() {}

  public BPxView(BOrd pxFile) { setPxFile(pxFile); }

  /** The widgets of the view of a component: its px file decoded; the host binds them to the component. */
  public BWidget makeWidget(BComponent target) throws Exception
  {
    return new PxDecoder((BIFile)getPxFile().get(target)).decodeDocument();
  }

  public Type getAgentType() { return BWbPxView.TYPE; }

  public String getAgentId() { return getName(); }

  public static final Type TYPE = Sys.loadType(BPxView.class);
  public Type getType() { return TYPE; }
}
