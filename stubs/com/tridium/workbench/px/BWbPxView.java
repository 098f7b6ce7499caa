// Stand-in for Niagara's com.tridium.workbench.px.BWbPxView: holds only what niagaraTenantBilling calls.
package com.tridium.workbench.px;

import com.tridium.workbench.shell.BNiagaraWbShell;

import javax.baja.agent.BPxView;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.view.BWbView;

/**
 * The host of a px view: shows the widgets of the shell's current view agent (a BPxView of
 * the loaded component) bound to that component. Each binding's ord is resolved against the
 * component (slot: ords from it); an editor it binds loads the target, a label shows its text;
 * one that does not resolve is printed and leaves its widget as it was.
 */
public class BWbPxView
  extends BWbView
{
  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    BPxView px = (BPxView)((BNiagaraWbShell)getWbShell()).tab().getViewAgent();
    BWidget content = px.makeWidget((BComponent)value);
    bind(content, (BComponent)value, cx);
    setContent(content);
  }

  private static void bind(BComponent c, BComponent target, Context cx)
  {
    if (c instanceof BBinding && !((BBinding)c).getOrd().isNull())
    {
      try
      {
        BObject bound = ((BBinding)c).getOrd().get(target, cx);
        if (c.getParent() instanceof BWbEditor) ((BWbEditor)c.getParent()).loadValue(bound, cx);
        else if (c.getParent() instanceof BLabel) ((BLabel)c.getParent()).setText(bound.toString(cx));
      }
      catch (UnresolvedException e)
      {
        System.out.println("[Px] Unresolved binding " + ((BBinding)c).getOrd() + ": " + e.getMessage());
      }
    }
    for (BComponent kid : c.getChildComponents()) bind(kid, target, cx);
  }

  public static final Type TYPE = Sys.loadType(BWbPxView.class);
  public Type getType() { return TYPE; }
}
