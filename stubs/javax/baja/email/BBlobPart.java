// Stand-in for Niagara's javax.baja.email.BBlobPart: holds only what niagaraTenantBilling calls.
package javax.baja.email;

import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An email attachment: a file name, its bytes and their MIME type. */
public class BBlobPart
  extends BComponent
{
  public static final Property fileName = newProperty(0, "", null);
  public String getFileName() { return getString(fileName); }
  public void setFileName(String v) { setString(fileName, v, null); }

  public static final Property blob = newProperty(0, BBlob.DEFAULT, null);
  public BBlob getBlob() { return (BBlob)get(blob); }
  public void setBlob(BBlob v) { set(blob, v, null); }

  public static final Property mimeType = newProperty(0, "application/octet-stream", null);
  public String getMimeType() { return getString(mimeType); }
  public void setMimeType(String v) { setString(mimeType, v, null); }

  public BBlobPart() {}

  public BBlobPart(String fileName, BBlob blob)
  {
    setFileName(fileName);
    setBlob(blob);
  }

  public static final Type TYPE = Sys.loadType(BBlobPart.class);
  public Type getType() { return TYPE; }
}
