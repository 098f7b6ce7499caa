package com.tridium.niagaratenantbilling;

import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTenantBillingComponent is the parent class for Tenant Billing components. This class
 * allows the "Help" agent to always be the last on the list and also allows
 * sublasses to add/remove agents dynamically based on state, permissions, etc.
 */
public abstract class BTenantBillingComponent 
extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  /** @api */
  public static final Type TYPE = Sys.loadType(com.tridium.niagaratenantbilling.BTenantBillingComponent.class);

  /** @api */
  public Type getType() { return TYPE; }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  ////////////////////////////////////////////////////////////////
  // getAgents and doAgents methods allow extensions to rearrange
  // the agent list
  ////////////////////////////////////////////////////////////////
  
  public final AgentList getAgents(Context cx) {
    // Final so subclasses cannot bypass this order: the toolkit adjusts the list first, then the
    // help view is moved last, and only then does doAgents see the list.
    AgentList agentList = super.getAgents(cx);
    TenantBillingToolkit.processAgents(this, agentList);
    return doAgents(rearrangeAgentList(agentList), cx);
  }
  
  /** @api */
  protected AgentList doAgents(AgentList agentList, Context context) {
    // Hook for subclasses to add or remove agents; the default returns the list unchanged. Agents
    // appended here land after the help view.
    return agentList;
  }
  
  public static final AgentList rearrangeAgentList(AgentList agentList) {
    // Moved to the end of whatever the list holds at this point.
    agentList.toBottom("niagaraTenantBilling:WbHtmlHelpView");
    
    return agentList;
  }
  
  
}
