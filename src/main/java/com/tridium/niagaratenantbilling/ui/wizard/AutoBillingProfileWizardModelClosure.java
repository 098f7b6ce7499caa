/*
 * Holds a fixed reference to an AutoBillingProfileWizardModel, set at construction.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

final class AutoBillingProfileWizardModelClosure
{
   final AutoBillingProfileWizardModel outer;

   AutoBillingProfileWizardModelClosure(AutoBillingProfileWizardModel outer)
   {
      this.outer = outer;
   }
}
