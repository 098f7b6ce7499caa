package com.tridium.niagaratenantbilling.ui.manager;

/**
 * Holds a reference to its owning auto billing profile manager.
 */
final class BAutoBillingProfileManagerClosure
{
  /**
   * Fixed at construction, so it always refers to the same manager.
   */
  final BAutoBillingProfileManager owner;

  BAutoBillingProfileManagerClosure(BAutoBillingProfileManager owner)
  {
    this.owner = owner;
  }
}
