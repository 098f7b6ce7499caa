// Stand-in for Niagara's javax.baja.spy.SpyWriter: holds only what niagaraTenantBilling calls.
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

import javax.baja.file.FilePath;

/** Writes a spy page as sections of name: value lines. */
public class SpyWriter
  extends PrintWriter
{
  public SpyWriter(Writer out, FilePath path) { super(out, true); }

  public void startProps(String title) { println("== " + title + " =="); }

  public void prop(Object name, Object value) { println(name + ": " + value); }

  public void endProps() { println(); }
}
