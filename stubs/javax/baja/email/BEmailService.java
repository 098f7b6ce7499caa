// Stand-in for Niagara's javax.baja.email.BEmailService: holds only what niagaraTenantBilling calls.
package javax.baja.email;

import java.util.Properties;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Host service that sends a BEmail as a MIME mail (Jakarta Mail) to the SMTP server at smtpHost:port. */
public class BEmailService
  extends BAbstractService
{
  public static final Property smtpHost = newProperty(0, "localhost", null);
  public String getSmtpHost() { return getString(smtpHost); }
  public void setSmtpHost(String v) { setString(smtpHost, v, null); }

  public static final Property port = newProperty(0, 25, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  // The SMTP sender (MAIL FROM and the From header)
  public static final Property fromAddress = newProperty(0, "niagara@localhost", null);
  public String getFromAddress() { return getString(fromAddress); }
  public void setFromAddress(String v) { setString(fromAddress, v, null); }

  /**
   * Sends at once over plain SMTP, with no login and no TLS property set, and a failed send throws
   * to the caller. Niagara's email service sends through outgoing accounts that can log in and use
   * SSL/TLS.
   */
  public void send(BEmail mail)
    throws Exception
  {
    Properties props = new Properties();
    props.put("mail.smtp.host", getSmtpHost());
    props.put("mail.smtp.port", String.valueOf(getPort()));
    MimeMessage msg = new MimeMessage(Session.getInstance(props));
    msg.setFrom(new InternetAddress(getFromAddress()));
    msg.setRecipient(Message.RecipientType.TO, new InternetAddress(mail.getTo().getAddress()));
    for (String a : mail.getCc().getAddresses()) msg.addRecipient(Message.RecipientType.CC, new InternetAddress(a));
    for (String a : mail.getBcc().getAddresses()) msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(a));
    msg.setSubject(mail.getSubject(), "UTF-8");

    MimeMultipart content = new MimeMultipart();
    MimeBodyPart text = new MimeBodyPart();
    text.setText(mail.getBody(), "UTF-8");
    content.addBodyPart(text);
    for (BBlobPart part : mail.getAttachments().getParts())
    {
      MimeBodyPart file = new MimeBodyPart();
      file.setDataHandler(new DataHandler(new ByteArrayDataSource(part.getBlob().copyBytes(), part.getMimeType())));
      file.setFileName(part.getFileName());
      file.setDisposition(Part.ATTACHMENT);
      content.addBodyPart(file);
    }
    msg.setContent(content);
    Transport.send(msg);
  }

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public static final Type TYPE = Sys.loadType(BEmailService.class);
  public Type getType() { return TYPE; }
}
