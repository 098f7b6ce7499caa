// Stand-in for Niagara's javax.baja.file.FileUtil: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil
{
  private FileUtil() {}

  /** The file's whole content as UTF-8 text. */
  public static String readString(BIFile file)
    throws IOException
  {
    try (InputStream in = file.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
