/*
 * Abstract base for components that act on each generated invoice; subclasses implement
 * processInvoice, which receives the invoice record, the running generator job for logging, and a
 * lexicon for messages.
 */
package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public abstract class BInvoiceGeneratorExtension
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BInvoiceGeneratorExtension.class);
  
  public Type getType()
  {
    return TYPE;
  }
  
  /**
   * May throw; the PDF subclass throws for an invalid directory or a write failure.
   */
  public abstract void processInvoice(BInvoiceHistoryRecord invoice, BInvoiceGeneratorJob job, Lexicon lex)
    throws Exception;
}
