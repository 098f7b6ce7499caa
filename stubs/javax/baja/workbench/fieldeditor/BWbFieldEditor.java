// Stand-in for Niagara's javax.baja.workbench.fieldeditor.BWbFieldEditor: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.fieldeditor;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

/**
 * An editor of one value. The plain field editor keeps the value it loaded and saves it
 * as it is, as a person who changes nothing would.
 */
public class BWbFieldEditor
  extends BWbEditor
{
  public static BWbFieldEditor makeFor(BObject value) { return makeFor(value, null); }

  /**
   * The editor of the context's "fieldEditor" facet, else the value type's first field editor
   * agent, else the plain one, loaded with the value.
   */
  public static BWbFieldEditor makeFor(BObject value, Context cx)
  {
    String spec = cx == null ? null : cx.getFacets().gets("fieldEditor", null);
    if (spec == null)
      for (AgentInfo a : Sys.getAgents(value.getType()).list())
        if (spec == null && a.getAgentType().is(TYPE)) spec = a.getAgentId();
    BWbFieldEditor editor = spec == null ? new BWbFieldEditor() : (BWbFieldEditor)Sys.getType(spec).getInstance();
    editor.loadValue(value, cx);
    return editor;
  }

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
  public Type getType() { return TYPE; }
}
