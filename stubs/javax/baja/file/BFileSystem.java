// Stand-in for Niagara's javax.baja.file.BFileSystem: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The local file system as the station sees it. A FilePath body is read as:
 * "^path" relative to the station home (Sys.getStationHome()); "!path" relative to the
 * Niagara home, the system property "niagara.home", by default the station home's parent;
 * "" the file space itself; anything else a local path ("/abs", "C:/abs").
 */
public class BFileSystem
  extends BFileSpace
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  private BFileSystem() {}

  public File pathToLocalFile(FilePath path)
  {
    String body = path.getBody();
    if (body.startsWith("^")) return new File(Sys.getStationHome(), body.substring(1));
    if (body.startsWith("!")) return new File(getNiagaraHome(), body.substring(1));
    return new File(body);
  }

  /** What a "file:" ord query resolves to: this space for an empty path, else the existing file. */
  public BObject resolve(FilePath path)
  {
    if (path.getBody().isEmpty()) return this;
    File file = pathToLocalFile(path);
    if (!file.exists()) throw new UnresolvedException(path.toString());
    return new BDataFile(this, file);
  }

  public BIFile makeFile(FilePath path)
    throws IOException
  {
    File file = pathToLocalFile(path);
    file.getAbsoluteFile().getParentFile().mkdirs();
    file.createNewFile();
    return new BDataFile(this, file);
  }

  private static File getNiagaraHome()
  {
    String home = System.getProperty("niagara.home");
    return home != null ? new File(home) : Sys.getStationHome().getAbsoluteFile().getParentFile();
  }

  public static final Type TYPE = Sys.loadType(BFileSystem.class);
  public Type getType() { return TYPE; }
}
