// Stand-in for Niagara's javax.baja.sys.BSimple: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.io.BIEncodable;

/** An immutable value that encodes itself to a string. */
public abstract class BSimple
  extends BValue
  implements BIEncodable
{
  public static final Type TYPE = Sys.loadType(BSimple.class);
  public Type getType() { return TYPE; }

  public BValue newCopy(boolean exact) { return this; }

  public abstract String encodeToString() throws IOException;

  public abstract BObject decodeFromString(String s) throws IOException;

  public void encode(DataOutput out) throws IOException { out.writeUTF(encodeToString()); }

  public BObject decode(DataInput in) throws IOException { return decodeFromString(in.readUTF()); }

  public boolean equals(Object obj)
  {
    if (obj == null || obj.getClass() != getClass()) return false;
    try { return encodeToString().equals(((BSimple)obj).encodeToString()); }
    catch (IOException e) { return false; }
  }

  public int hashCode()
  {
    try { return encodeToString().hashCode(); }
    catch (IOException e) { return 0; }
  }

  public String toString(Context cx) { return toString(); }

  public String toString()
  {
    try { return encodeToString(); }
    catch (IOException e) { return super.toString(); }
  }
}
