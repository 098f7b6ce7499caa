// Stand-in for Niagara's javax.baja.util.BNameMap: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Display names of slots by slot name, encoded as name=pattern lines. */
public final class BNameMap
  extends BSimple
{
  public static final BNameMap DEFAULT = new BNameMap(new LinkedHashMap<>());

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static BNameMap make(Map map) { return new BNameMap(new LinkedHashMap<String, BFormat>(map)); }

  private BNameMap(Map<String, BFormat> map) { this.map = map; }

  public BFormat get(String name) { return map.get(name); }

  public String[] list() { return map.keySet().toArray(new String[0]); }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BFormat> e : map.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue().getPattern()).append('\n');
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    Map<String, BFormat> m = new LinkedHashMap<>();
    for (String line : s.split("\n"))
    {
      int eq = line.indexOf('=');
      if (eq > 0) m.put(line.substring(0, eq), BFormat.make(line.substring(eq + 1)));
    }
    return new BNameMap(m);
  }

  public static final Type TYPE = Sys.loadType(BNameMap.class);
  public Type getType() { return TYPE; }

  private final Map<String, BFormat> map;
}
