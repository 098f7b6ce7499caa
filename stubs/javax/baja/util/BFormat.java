// Stand-in for Niagara's javax.baja.util.BFormat: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.lang.reflect.Method;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A text pattern: each %path% is replaced by what the dotted path finds from the object
 * it formats (a slot, else a getter such as tag for getTag()); %lexicon(module:key)% by a lexicon text.
 */
public final class BFormat
  extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");

  public static BFormat make(String pattern) { return new BFormat(pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String getPattern() { return pattern; }

  public String format(Object base) { return format(base, null); }

  public String format(Object base, Context cx)
  {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int a = pattern.indexOf('%', i);
      int b = a < 0 ? -1 : pattern.indexOf('%', a + 1);
      if (a < 0 || b < 0)
      {
        sb.append(pattern, i, pattern.length());
        break;
      }
      sb.append(pattern, i, a);
      String script = pattern.substring(a + 1, b);
      sb.append(script.isEmpty() ? "%" : eval(base, script, cx));
      i = b + 1;
    }
    return sb.toString();
  }

  private static String eval(Object base, String script, Context cx)
  {
    if (script.startsWith("lexicon(") && script.endsWith(")"))
    {
      String[] mk = script.substring(8, script.length() - 1).split(":", 2);
      return Lexicon.make(mk[0]).getText(mk[1]);
    }
    Object[] found = walk(base, script, cx);
    return found[0] instanceof BObject ? ((BObject)found[0]).toString((Context)found[1]) : String.valueOf(found[0]);
  }

  /** What a dotted path finds from an object: a slot's value, else a getter's result (as BQL paths are read too). */
  public static Object walk(Object base, String path) { return walk(base, path, null)[0]; }

  private static Object[] walk(Object cur, String path, Context cx)
  {
    for (String name : path.split("\\."))
    {
      if (cur == null) break;
      Property p = cur instanceof BComplex ? ((BComplex)cur).getProperty(name) : null;
      if (p != null)
      {
        cx = ((BComplex)cur).getSlotFacets(p);
        cur = ((BComplex)cur).get(p);
      }
      else cur = call(cur, name);
    }
    return new Object[] { cur, cx };
  }

  private static Object call(Object o, String name)
  {
    String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (Method m : o.getClass().getMethods())
    {
      String n = m.getName();
      if (m.getParameterCount() == 0 && (n.equals("get" + cap) || n.equals("is" + cap) || n.equals(name)))
      {
        try { return m.invoke(o); }
        catch (Exception e) { return "error: " + name; }
      }
    }
    return "error: " + name;
  }

  public String encodeToString() { return pattern; }

  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BFormat.class);
  public Type getType() { return TYPE; }

  private final String pattern;
}
