// Stand-in for Niagara's javax.baja.agent.AgentList: holds only what niagaraTenantBilling calls.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Context;
import javax.baja.sys.Type;

/** The ordered agents of an object; the first is its default view. */
public final class AgentList
{
  public void add(Type agentType) { add(new Info(agentType)); }

  /** Adds an agent unless one of its id is there. */
  public void add(AgentInfo agent)
  {
    if (get(agent.getAgentId()) == null) list.add(agent);
  }

  public AgentInfo[] list() { return list.toArray(new AgentInfo[0]); }

  public int size() { return list.size(); }

  public AgentInfo get(int i) { return list.get(i); }

  public AgentInfo get(String id)
  {
    for (AgentInfo a : list) if (a.getAgentId().equals(id)) return a;
    return null;
  }

  public int indexOf(String id)
  {
    for (int i = 0; i < list.size(); i++) if (list.get(i).getAgentId().equals(id)) return i;
    return -1;
  }

  public void remove(AgentInfo a) { list.remove(a); }

  public void remove(String id) { list.remove(get(id)); }

  public void toTop(String id)
  {
    AgentInfo a = get(id);
    if (a != null) { list.remove(a); list.add(0, a); }
  }

  public void toBottom(String id)
  {
    AgentInfo a = get(id);
    if (a != null) { list.remove(a); list.add(a); }
  }

  private static final class Info
    implements AgentInfo
  {
    Info(Type type) { this.type = type; }
    public Type getAgentType() { return type; }
    public String getAgentId() { return type.toString(); }
    public String getDisplayName(Context cx) { return type.getDisplayName(cx); }
    public String toString() { return getAgentId(); }
    private final Type type;
  }

  private final List<AgentInfo> list = new ArrayList<>();
}
