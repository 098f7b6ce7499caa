// Stand-in for Niagara's javax.baja.file.BIFile: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A file or directory of a file space. */
public interface BIFile
  extends BInterface
{
  Type TYPE = Sys.loadType(BIFile.class);

  BFileSpace getFileSpace();

  boolean isDirectory();

  InputStream getInputStream() throws IOException;

  OutputStream getOutputStream() throws IOException;
}
