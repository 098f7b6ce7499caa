// Stand-in for Niagara's javax.baja.agent.AgentInfo: holds only what niagaraTenantBilling calls.
package javax.baja.agent;

import javax.baja.sys.Type;

/** A view, manager, editor or menu agent registered on a type. */
public interface AgentInfo
{
  Type getAgentType();

  String getAgentId();

  String getDisplayName(javax.baja.sys.Context cx);

  default javax.baja.sys.BIcon getIcon(javax.baja.sys.Context cx) { return getAgentType().getIcon(); }
}
