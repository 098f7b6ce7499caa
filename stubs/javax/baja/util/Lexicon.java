// Stand-in for Niagara's javax.baja.util.Lexicon: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BModule;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

/** A module's texts by key, from the resource "<module>.lexicon". */
public final class Lexicon
{
  public static Lexicon make(String module) { return LEXICONS.computeIfAbsent(module, Lexicon::new); }

  public static Lexicon make(String module, Context cx) { return make(module); }

  public static Lexicon make(BModule module, Context cx) { return make(module.getModuleName()); }

  public static Lexicon make(Class<?> cls) { return make(Sys.loadType(cls).getModuleName()); }

  private Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon"))
    {
      if (in != null) props.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public String getModuleName() { return module; }

  /** The text of a key, or null. */
  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text of a key with {0}, {1}... filled in; the key itself when missing. */
  public String getText(String key, Object... args)
  {
    String text = props.getProperty(key, key);
    return args.length == 0 ? text : MessageFormat.format(text, args);
  }

  private static final Map<String, Lexicon> LEXICONS = new ConcurrentHashMap<>();
  public final String module;
  private final Properties props = new Properties();
}
