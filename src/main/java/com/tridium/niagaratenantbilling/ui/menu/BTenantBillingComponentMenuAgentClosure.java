/*
 * Holds a fixed reference to a tenant billing component menu agent.
 */
package com.tridium.niagaratenantbilling.ui.menu;

final class BTenantBillingComponentMenuAgentClosure
{
  BTenantBillingComponentMenuAgentClosure(BTenantBillingComponentMenuAgent agent)
  {
  this.owner = agent;
  }

  final BTenantBillingComponentMenuAgent owner;
}
