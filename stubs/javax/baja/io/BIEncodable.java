// Stand-in for Niagara's javax.baja.io.BIEncodable: holds only what niagaraTenantBilling calls.
package javax.baja.io;

import java.io.IOException;

import javax.baja.sys.BInterface;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A value that encodes itself to a string and decodes a string into a new value. */
public interface BIEncodable
  extends BInterface
{
  Type TYPE = Sys.loadType(BIEncodable.class);

  String encodeToString() throws IOException;

  BObject decodeFromString(String s) throws IOException;
}
