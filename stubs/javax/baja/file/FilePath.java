// Stand-in for Niagara's javax.baja.file.FilePath: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import javax.baja.naming.OrdQuery;

/** The "file:" ord query; its body is a path as BFileSystem reads it. */
public class FilePath
  implements OrdQuery
{
  public FilePath(String body) { this.body = body; }

  public String getScheme() { return "file"; }

  public String getBody() { return body; }

  public String toString() { return "file:" + body; }

  private final String body;
}
