// Stand-in for Niagara's javax.baja.log.Log: holds only what niagaraTenantBilling calls.
package javax.baja.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named log to standard error; trace is on when the system property "<name>.trace" is true. */
public final class Log
{
  public static Log getLog(String name) { return LOGS.computeIfAbsent(name, Log::new); }

  private Log(String name) { this.name = name; }

  public boolean isTraceOn() { return Boolean.getBoolean(name + ".trace"); }

  public void trace(String msg) { if (isTraceOn()) print("TRACE", msg, null); }

  public void trace(String msg, Throwable t) { if (isTraceOn()) print("TRACE", msg, t); }

  public void message(String msg) { print("MESSAGE", msg, null); }

  public void warning(String msg) { print("WARNING", msg, null); }

  public void error(String msg) { print("ERROR", msg, null); }

  public void error(String msg, Throwable t) { print("ERROR", msg, t); }

  private void print(String level, String msg, Throwable t)
  {
    System.err.println(level + " [" + name + "] " + msg + (t == null ? "" : ": " + t));
  }

  private static final Map<String, Log> LOGS = new ConcurrentHashMap<>();
  private final String name;
}
