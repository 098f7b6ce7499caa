package com.tridium.niagaratenantbilling.ui.menu;

final class BTenantBillingComponentMenuAgentClosure
{
  BTenantBillingComponentMenuAgentClosure(BTenantBillingComponentMenuAgent component)
  {
  this.owner = component;
  }

  final BTenantBillingComponentMenuAgent owner;
}
