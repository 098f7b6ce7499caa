// Stand-in for Niagara's javax.baja.email.BEmail: holds only what niagaraTenantBilling calls.
package javax.baja.email;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One mail to send through BEmailService: recipients, subject, text body and attachments. */
public class BEmail
  extends BComponent
{
  public static final Property to = newProperty(0, BEmailAddress.NULL, null);
  public BEmailAddress getTo() { return (BEmailAddress)get(to); }

  public static final Property cc = newProperty(0, BEmailAddressList.DEFAULT, null);
  public BEmailAddressList getCc() { return (BEmailAddressList)get(cc); }
  public void setCc(BEmailAddressList v) { set(cc, v, null); }

  public static final Property bcc = newProperty(0, BEmailAddressList.DEFAULT, null);
  public BEmailAddressList getBcc() { return (BEmailAddressList)get(bcc); }
  public void setBcc(BEmailAddressList v) { set(bcc, v, null); }

  public static final Property subject = newProperty(0, "", null);
  public String getSubject() { return getString(subject); }

  public static final Property body = newProperty(0, "", null);
  public String getBody() { return getString(body); }

  public static final Property attachments = newProperty(0, new BEmailPartList(), null);
  public BEmailPartList getAttachments() { return (BEmailPartList)get(attachments); }
  public void setAttachments(BEmailPartList v) { set(attachments, v, null); }

  public BEmail() {}

  public BEmail(BEmailAddress to, String subject, String body)
  {
    set(BEmail.to, to, null);
    setString(BEmail.subject, subject, null);
    setString(BEmail.body, body, null);
  }

  public static final Type TYPE = Sys.loadType(BEmail.class);
  public Type getType() { return TYPE; }
}
