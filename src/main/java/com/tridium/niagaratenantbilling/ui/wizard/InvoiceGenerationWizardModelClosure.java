/*
 * Holds a fixed reference to an InvoiceGenerationWizardModel, set once at construction.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

final class InvoiceGenerationWizardModelClosure
{
   final InvoiceGenerationWizardModel owner;
   
   InvoiceGenerationWizardModelClosure(InvoiceGenerationWizardModel model)
   {
      owner = model;
   }
}
