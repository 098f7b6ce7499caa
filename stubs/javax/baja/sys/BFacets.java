// Stand-in for Niagara's javax.baja.sys.BFacets: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.data.BIDataValue;
import javax.baja.units.BUnit;

/** An immutable map of names to values that describes how a value shows; also a Context. */
public final class BFacets
  extends BSimple
  implements Context
{
  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String k, String v) { return make(k, BString.make(v)); }
  public static BFacets make(String k, int v) { return make(k, BInteger.make(v)); }
  public static BFacets make(String k, BObject v) { return make(new String[] { k }, new BObject[] { v }); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return make(new String[] { k1, k2 }, new BObject[] { v1, v2 }); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3) { return make(new String[] { k1, k2, k3 }, new BObject[] { v1, v2, v3 }); }

  public static BFacets make(String[] keys, BIDataValue[] values) { return make(keys, (Object[])values); }

  public static BFacets make(String[] keys, BObject[] values) { return make(keys, (Object[])values); }

  private static BFacets make(String[] keys, Object[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) m.put(keys[i], (BObject)values[i]);
    return new BFacets(m);
  }

  /** The facets of a, with those of b added over them. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>(a == null ? NULL.map : a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets make(BFacets a, String k, BObject v) { return make(a, make(k, v)); }

  public static BFacets make(BFacets facets) { return facets == null ? NULL : facets; }

  /** The facets with a Java object attached that is not encoded. */
  public static BFacets makePickle(BFacets facets, Object pickle)
  {
    BFacets f = new BFacets(make(facets).map);
    f.pickle = pickle;
    return f;
  }

  public Object getPickle() { return pickle; }

  public static BFacets make(String encoded) { return (BFacets)NULL.decodeFromString(encoded); }

  public static BFacets makeNumeric(BUnit unit, int precision) { return make("units", unit, "precision", BInteger.make(precision)); }

  public static BFacets makeNumeric(BUnit unit, BDouble min, BDouble max) { return make("units", unit, "min", min, "max", max); }

  public static BFacets makeNumeric(BUnit unit, int precision, BDouble min, BDouble max) { return make(makeNumeric(unit, precision), make("min", min, "max", max)); }

  public static BFacets makeBoolean(String trueText, String falseText) { return make("trueText", BString.make(trueText), "falseText", BString.make(falseText)); }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String key) { return map.get(key); }

  public BObject get(String key, BObject def)
  {
    BObject v = map.get(key);
    return v == null ? def : v;
  }

  public String gets(String key, String def)
  {
    BObject v = map.get(key);
    return v == null ? def : v.toString();
  }

  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? ((BNumber)v).getInt() : def;
  }

  public double getd(String key, double def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? ((BNumber)v).getDouble() : def;
  }

  public boolean getb(String key, boolean def)
  {
    BObject v = map.get(key);
    return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def;
  }

  public String[] list() { return map.keySet().toArray(new String[0]); }

  public boolean isNull() { return map.isEmpty(); }

  public BFacets getFacets() { return this; }

  public BObject getFacet(String name) { return get(name); }

  /** Encoded as key=type:value pairs separated by '|'. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append('|');
      BObject v = e.getValue();
      String enc;
      try { enc = v instanceof BSimple ? ((BSimple)v).encodeToString() : v.toString(); }
      catch (java.io.IOException ex) { enc = v.toString(); }
      // Niagara writes each value as a short type code and a colon, such as s: for a string. This
      // stub writes the full type name followed by a second '=', and its decodeFromString reads
      // only that form.
      sb.append(e.getKey()).append('=').append(v.getType()).append('=').append(enc.replace("|", "%7C"));
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (s == null || s.isEmpty()) return NULL;
    for (String part : s.split("\\|"))
    {
      String[] kv = part.split("=", 3);
      try
      {
        BSimple def = (BSimple)Sys.getType(kv[1]).getInstance();
        m.put(kv[0], def.decodeFromString(kv[2].replace("%7C", "|")));
      }
      catch (Exception e)
      {
        throw new IllegalArgumentException("Bad facets: " + s, e);
      }
    }
    return new BFacets(m);
  }

  public static final Type TYPE = Sys.loadType(BFacets.class);
  public Type getType() { return TYPE; }

  private final Map<String, BObject> map;
  private Object pickle;
}
