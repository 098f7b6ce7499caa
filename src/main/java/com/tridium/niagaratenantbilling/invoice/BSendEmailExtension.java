package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.pdf.BPxViewToPdf;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import javax.baja.email.BBlobPart;
import javax.baja.email.BEmail;
import javax.baja.email.BEmailAddress;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailPartList;
import javax.baja.email.BEmailService;
import javax.baja.file.ExportOp;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;

/**
 * This class allows the invoice to be sent to a specific email addresses.
 *
 */
public final class BSendEmailExtension
        extends BInvoiceGeneratorExtension {

    /**
     * Slot for the Email Address.
     *
     * @see #getEmailAddress
     * @see #setEmailAddress
     */
    public static final Property emailAddress = newProperty(0, getTenantDefaultEmailStr(), null);

    /**
     * Email Address for the invoice.
     *
     * @return the email address, which may contain address tags.
     * @see #emailAddress
     */
    public final String getEmailAddress() {
        // The value may contain <TENANT_EMAIL_ADDRESS> or <OWNER_EMAIL_ADDRESS>. These tags are
        // replaced per invoice record at send time, so the stored string is not necessarily a
        // literal address.
        return getString(emailAddress);
    }

    /**
     * Set the email address.
     *
     * @see #emailAddress
     */
    public final void setEmailAddress(String val) {
        setString(emailAddress, val, null);
    }

    /**
     * Slot for the CC list, empty by default.
     *
     * @see #getCcEmailAddressList
     * @see #setCcEmailAddressList
     */
    public static final Property ccEmailAddressList = newProperty(0, "", null);

    /**
     * CC address list
     *
     * @return CC address list
     * @see #ccEmailAddressList
     */
    public final String getCcEmailAddressList() {
        // The CC list is empty by default. Tags are replaced in it the same way as in the main
        // address.
        return getString(ccEmailAddressList);
    }

    /**
     * Set the CC address list.
     *
     * @see #ccEmailAddressList
     */
    public final void setCcEmailAddressList(String val) {
        setString(ccEmailAddressList, val, null);
    }

    /**
     * Slot for the BCC Email Address.
     *
     * @see #getBccEmailAddressList
     * @see #setBccEmailAddressList
     */
    public static final Property bccEmailAddressList = newProperty(0, "", null);

    /**
     * Bcc address list.
     *
     * @return Bcc address list
     * @see #bccEmailAddressList
     */
    public final String getBccEmailAddressList() {
        return getString(bccEmailAddressList);
    }

    /**
     * Set the Bcc address list.
     *
     * @see #bccEmailAddressList
     */
    public final void setBccEmailAddressList(String val) {
        setString(bccEmailAddressList, val, null);
    }

    /**
     * Slot for the Subject of the invoice.
     *
     * @see #getSubject
     * @see #setSubject
     */
    public static final Property subject = newProperty(0, "invoice", null);

    /**
     * Subject of the invoice email.
     *
     * @return The Subject of the invoice email.
     * @see #subject
     */
    public final String getSubject() {
        return getString(subject);
    }

    /**
     * Set the Subject of the invoice email.
     *
     * @see #subject
     */
    public final void setSubject(String val) {
        setString(subject, val, null);
    }

    /**
     * Slot for the Body of the invoice.
     *
     * @see #getBody
     * @see #setBody
     */
    public static final Property body = newProperty(0, BFormat.make("Please find your Invoice attached."),
            BFacets.make("multiLine", BBoolean.make(true)));

    /**
     * Get the Body of the invoice.
     *
     * @return Body of the invoice.
     * @see #body
     */
    public final BFormat getBody() {
        return (BFormat) get(body);
    }

    /**
     * Set the body of the invoice.
     *
     * @see #body
     */
    public final void setBody(BFormat val) {
        set(body, val, null);
    }

    /**
     * Type for BSendEmailExtension.
     */
    public static final Type TYPE = Sys.loadType(BSendEmailExtension.class);

    @Override
    public final Type getType() {
        return TYPE;
    }

    /**
     * Get the icon for this type.
     *
     * @see javax.baja.sys.BObject#getIcon
     */
    @Override
    public final BIcon getIcon() {
        return icon;
    }

    /**
     * icon.
     */
    private static final BIcon icon = BIcon.std("email.png");

    /**
     * Post invoice iterator of extension processing. Send the invoice to an email address or list of addresses.
     *
     * @param record the invoice history record
     * @param job    invoice job
     * @param lex    Language used by the job.
     * @throws Exception Exception
     */
    public final void processInvoice(BInvoiceHistoryRecord record, BInvoiceGeneratorJob job, Lexicon lex) throws Exception {
        // Get the template
        BTemplate template =
                (BTemplate) ((BContract) record.getContractOrd().get(this)).getTemplate()
                        .get(this);
        // The template is resolved from the record's contract only so its display name can be
        // written to the job log.
        job.log().success(lex.getText("invoicejob.sendingEmailUsingTemplate") + ": " + template.getDisplayName(null));

        BTenantBillingService svc = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);

        // Create the body using the body as a format and make the info the parent object.
        BInvoiceInfo info = svc.addInvoiceInfo(record);
        // The body format is evaluated against the invoice info component. This has to happen
        // before the finally block below removes that component from its parent.
        String body = getBody().format(info);

        // generate a pdf
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Whether the PDF export succeeds or fails, the info component added by addInvoiceInfo is
        // removed. A failure is logged and rethrown, so no email is built.
        try {
            // the pdf is assembled from the invoice info component.
            BPxViewToPdf toPdf = new BPxViewToPdf(info.getInvoiceView());

            // export the pdf
            toPdf.export(ExportOp.make(info.getNavOrd().resolve(this), os));

            os.flush();
        } catch (Exception ex) {
            job.log().failed(lex.getText("invoicejob.errorCreatingPdfForEmail"));
            throw ex;
        } finally {
            // clean up after you!
            info.removeFromParent();
        }
        // From here on, the PDF bytes are complete in os.
        job.log().success(lex.getText("invoicejob.createdPdf"));
        // Tags are replaced before the addresses are built. The main recipient is a single
        // address, while CC and BCC are lists.
        BEmailAddress sendTo = BEmailAddress.make(processEmailAddress(getEmailAddress(), record));
        BEmailAddressList ccList = BEmailAddressList.make(processEmailAddress(getCcEmailAddressList(), record));
        BEmailAddressList bccList = BEmailAddressList.make(processEmailAddress(getBccEmailAddressList(), record));
        // The subject is used as typed. Only the body is run through the format.
        BEmail mail = new BEmail(sendTo, getSubject(), body);

        // Process the CC and BCC lists
        mail.setCc(ccList);
        mail.setBcc(bccList);

        job.log().success(lex.getText("invoicejob.sendingToEmail") + ": " + sendTo);

        // Attach the file to the mail!
        BEmailPartList parts = new BEmailPartList();

        // The attachment always carries the file name invoice.pdf and holds the exported bytes as
        // they are.
        BBlobPart blob = new BBlobPart("invoice.pdf", BBlob.make(os.toByteArray()));

        // try to set the mime type.
        try {
            // setMimeType is looked up by reflection. If it is not available, the error is logged
            // and the attachment is sent without an explicit mime type, rather than failing the
            // job.
            Method m = BBlobPart.class.getMethod("setMimeType", new Class[]{String.class});
            m.invoke(blob, new Object[]{"application/pdf"});
        } catch (Exception e) {
            TenantBillingToolkit.log.error(
                    "Email sending of Pdf is only available in AX version 3.1 or later!", e);
        }
        // The part is added under the name "invoice".
        parts.add("invoice", blob);

        mail.setAttachments(parts);
        try {
            // A missing email service becomes an exception with a localized message. Any exception
            // thrown by send itself propagates unchanged.
            BEmailService emailService = (BEmailService) Sys.getService(BEmailService.TYPE);
            emailService.send(mail);
        } catch (ServiceNotFoundException e) {
            throw new Exception(lex.getText("invoicejob.couldNotFindEmailService"));
        }

        // This is logged only after send returns without throwing.
        job.log().success(lex.getText("invoicejob.emailSentWithPdf"));
    }

    /**
     * Parse the email address string for tags.  If the tags are present, then get the
     * tenant or owner contact email.  The string is changed with the actual email.
     * This way you can send the email to the owner or tenant depending on your settings.
     *
     * @param emailAdr email address string, possibly containing tags
     * @param record   InvoiceHistoryRecord
     * @return String email
     */
    private final String processEmailAddress(String emailAdr, BInvoiceHistoryRecord record) {
        // Tenant tags are replaced first and owner tags second, in the already updated string. A
        // string with no tag, including an empty one, is returned unchanged.
        String returnStr = emailAdr;
        if (returnStr.indexOf(TENANT_EMAIL_ADDRESS) > -1) {
            // The tenant is the contract's parent component.
            BTenant tenant = (BTenant) ((BContract) record.getContractOrd().resolve(this).get()).getParent();
            returnStr = TextUtil.replace(emailAdr, TENANT_EMAIL_ADDRESS, tenant.getContactEmail().getAddress());
        }
        if (returnStr.indexOf(OWNER_EMAIL_ADDRESS) > -1) {
            // The owner is the contract's grandparent, the parent of the tenant.
            BOwner owner = (BOwner) ((BContract) record.getContractOrd().resolve(this).get()).getParent().getParent();
            returnStr = TextUtil.replace(returnStr, OWNER_EMAIL_ADDRESS, owner.getContactEmail().getAddress());
        }
        return returnStr;
    }

    /**
     * Tags to change for tenant and owner email addresses.
     */
    private final static String TENANT_EMAIL_ADDRESS = "<TENANT_EMAIL_ADDRESS>";
    /**
     * Both tags must stay compile-time constants. The emailAddress property, declared above, reads
     * TENANT_EMAIL_ADDRESS through getTenantDefaultEmailStr during static initialization, and only
     * a constant is already set at that point.
     */
    private final static String OWNER_EMAIL_ADDRESS = "<OWNER_EMAIL_ADDRESS>";

    /**
     * Get the tenant email address symbol string.
     *
     * @return The tenant email address symbol.
     */
    private static final String getTenantDefaultEmailStr() {
        // New extensions default to mailing the contract's tenant.
        return TENANT_EMAIL_ADDRESS;
    }

}
