package com.tridium.niagaratenantbilling.ui.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public final class BInvoiceReferenceFE
  extends BWbFieldEditor
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceReferenceFE.class);

  /**
   * Load up the value and update the UI.
   *
   */
  protected final void doLoadValue(BObject obj, Context cx)
    throws Exception
  {
    text.setText(obj.toString());
  }
  
  /**
   * Update the BObject based on the state of the UI.  If
   * the UI is in an invalid state then throw CannotSaveException.
   *
   */
  protected final BObject doSaveValue(BObject obj, Context cx)
    throws CannotSaveException, Exception
  {
    String ref = text.getText();
    
    // Only an empty string is rejected here. Whitespace-only text passes this check.
    if (ref.length() == 0)
    {
      // The error message comes from this module's lexicon, using the save context.
      Lexicon lex =  Lexicon.make(getType().getModule(), cx);
      final String msg = lex.getText("fieldeditors.invoiceRef.cannotBeEmpty");
      
      throw new CannotSaveException(msg);    
    }
    
    return BString.make(ref);
  }
  
  /**
   * Override to change the readonly status of the editor.
   *
   */
  protected final void doSetReadonly(boolean readonly)
  {
    // text is null until initFields runs, so any call made before that is ignored.
    if (text != null)
    {
      text.setEditable(!readonly);
    }
  }
  
  private final void initFields()
  {
    text = new BTextField("", 40);
  }
  
  /**
   * Default constructor.
   *
   */
  public BInvoiceReferenceFE()
  {
    this.initFields();
    // Every text edit marks the editor as modified.
    linkTo(text, BTextEditor.textModified, setModified);
    setContent(text);
  }
  
  ///////////////////////////////////////////////////////
  // Attributes
  ///////////////////////////////////////////////////////

  private BTextField text;
}
