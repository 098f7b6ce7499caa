// Stand-in for Niagara's javax.baja.file.BFileSpace: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A space of files, addressed by FilePath. */
public abstract class BFileSpace
  extends BObject
{
  /** Creates the file (and its missing parent directories) and returns it. */
  public abstract BIFile makeFile(FilePath path) throws IOException;

  public static final Type TYPE = Sys.loadType(BFileSpace.class);
  public Type getType() { return TYPE; }
}
