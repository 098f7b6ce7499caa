// Stand-in for Niagara's javax.baja.file.BDataFile: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A file or directory of BFileSystem, backed by its local file. */
public class BDataFile
  extends BObject
  implements BIFile
{
  BDataFile(BFileSpace space, File file)
  {
    this.space = space;
    this.file = file;
  }

  public BFileSpace getFileSpace() { return space; }

  public boolean isDirectory() { return file.isDirectory(); }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  public OutputStream getOutputStream() throws IOException { return new FileOutputStream(file); }

  public String toString() { return file.getPath(); }

  public static final Type TYPE = Sys.loadType(BDataFile.class);
  public Type getType() { return TYPE; }

  private final BFileSpace space;
  private final File file;
}
