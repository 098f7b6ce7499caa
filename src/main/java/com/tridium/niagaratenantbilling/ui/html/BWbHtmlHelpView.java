package com.tridium.niagaratenantbilling.ui.html;

import com.tridium.html.wb.BWbHtmlView;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * HTML view that loads the help page for the type of the viewed object.
 */
public final class BWbHtmlHelpView extends BWbHtmlView 
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BWbHtmlHelpView.class);

  /**
   * @return The Type for this object instance.
   */
  public final Type getType() { return TYPE; }
	
	// locale access
	private static final Lexicon lex = Lexicon.make(BWbHtmlHelpView.class);
	
	public BWbHtmlHelpView() {
		
	}

	/**
	 * Builds the help URL as the lexicon's "help.user.base" value, a slash, the viewed object's
	 * type name and ".html". A type named "Contract" opens base/Contract.html. The page is shown
	 * instead of the object itself.
	 */
	public final void doLoadValue(BObject value, Context cx) throws Exception {
		// build URL
		StringBuffer url = new StringBuffer();
		
		url.append(lex.getText("help.user.base"));
		url.append("/");
		url.append(value.getType().getTypeName());
		url.append(".html");
		super.doLoadValue(BOrd.make(url.toString()).get(), cx);
	}
	
}
