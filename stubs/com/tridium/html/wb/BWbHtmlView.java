// Stand-in for Niagara's com.tridium.html.wb.BWbHtmlView: holds only what niagaraTenantBilling calls.
package com.tridium.html.wb;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BWbView;

/** A view of an html document; the stand-in keeps the document it loads and renders nothing. */
public class BWbHtmlView
  extends BWbView
{
  protected void doLoadValue(BObject document, Context cx) throws Exception { this.document = document; }

  public static final Type TYPE = Sys.loadType(BWbHtmlView.class);
  public Type getType() { return TYPE; }

  private BObject document;
}
