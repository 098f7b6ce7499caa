/*
 * Interface for components that supply an invoice filter as a string.
 */
package com.tridium.niagaratenantbilling.invoice;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract interface BIInvoiceFilter
  extends BInterface
{
  public abstract String getInvoiceFilter();
  
  public static final Type TYPE = Sys.loadType(BIInvoiceFilter.class);
  
}
