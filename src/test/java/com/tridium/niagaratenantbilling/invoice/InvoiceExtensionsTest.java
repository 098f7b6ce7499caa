/*
 * Tests the PDF and email extensions by billing one fixed contract through TestBilling with the
 * extension attached, so each runs right after its step bills. contract() builds the fixture
 * shared with BInvoiceInfoTest: a px template, a tenant, and electric and water flat-rate meters
 * with hourly readings. bill() covers START's day and the next, and lastInvoice() reads back the
 * newest invoice record. A GreenMail SMTP server receives the mails, and PDFBox turns PDFs back
 * into text. Failures are checked through the contract's fault status and last failure cause.
 */
package com.tridium.niagaratenantbilling.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.enums.BMeterType;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.meter.BFlatRateMeter;
import com.tridium.niagaratenantbilling.meter.BMeter;
import com.tridium.niagaratenantbilling.owner.BOwner;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.utility.BUtility;
import com.tridium.sys.Nre;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.nio.file.Files;

import javax.baja.email.BEmailAddress;
import javax.baja.email.BEmailService;
import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.util.BFormat;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/** The invoice job's extensions, run as a step runs them after billing its contract: PDF and email. */
class InvoiceExtensionsTest
{
  static final BAbsTime START = BAbsTime.make(2024, 0, 1);

  /**
   * Listens on a free port picked at startup; the mail test copies that port into the email
   * service.
   */
  @RegisterExtension
  static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

  @TempDir File home;
  BTenantBillingService service;

  @BeforeEach
  void boot() { service = TestStation.boot(home); }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  /**
   * Contract1 of tenant T1 with its template (a user's px file showing the invoice reference and
   * total): an electric meter (kWh) at 0.25 (4 kWh an hour) billed at 100 % and a water meter at 2
   * (1 an hour) billed at 50 %, readings every hour around START's day.
   */
  static BContract contract(File home) throws Exception
  {
    // The template binds the record's invoice reference and the invoice total. The tests look for
    // these as "Invoice: INV1" and "Total: ..." in the PDF text.
    Files.writeString(new File(home, "invoice.px").toPath(),
      "<px><ValueBinding ord=\"slot:record/invoiceReference\" label=\"Invoice\"/><ValueBinding ord=\"slot:total\" label=\"Total\"/></px>");
    BTemplate template = new BTemplate();
    template.getView().setPxFile(BOrd.make("file:^invoice.px"));
    TestStation.service().getTemplates().add("Invoice", template);
    BTenant tenant = TestStation.tenant(TestStation.owner("Owner1"), "Tenant1");
    BUtility utility = TestStation.utility("Utility1");
    BFlatRateMeter electric = TestStation.meter(utility, "Elec", new BFlatRateMeter(), "/s/elec");
    electric.setUtilityRate(new BStatusNumeric(0.25));
    BFlatRateMeter water = TestStation.meter(utility, "Water", new BFlatRateMeter(), "/s/water");
    water.setMeterType(BMeterType.water);
    water.setUtilityRate(new BStatusNumeric(2));
    // 51 hourly readings from an hour before START cover the 48 billed hours. Electric rises 4 kWh
    // an hour to 192 kWh, which at 0.25 is 48. Water rises 1 m3 an hour to 48 m3, billed at 50 %
    // as 24 at 2, also 48.
    double[] kwh = new double[51];
    double[] m3 = new double[51];
    for (int i = 0; i < kwh.length; i++)
    {
      kwh[i] = 100 + 4 * i;
      m3[i] = 10 + i;
    }
    // Only the electric history gets a units facet.
    TestStation.readings("/s/elec", START.add(BRelTime.makeHours(-1)), BRelTime.makeHours(1), kwh).getConfig()
      .add("valueFacets", BFacets.make("units", "kWh"));
    TestStation.readings("/s/water", START.add(BRelTime.makeHours(-1)), BRelTime.makeHours(1), m3);
    BContract contract = TestStation.contract(tenant, "Contract1", new BMeter[] { electric, water }, new double[] { 100, 50 });
    // The contract refers to its template by handle ord, and the PDF text shows the invoice
    // rendered through it.
    contract.setTemplate(template.getHandleOrd());
    return contract;
  }

  /** Bills the contract for START's day as a job step does, then runs the extensions; true when all went well. */
  static boolean bill(BContract contract, BInvoiceGeneratorExtension... extensions)
  {
    // With the end day billed in full, START to START.nextDay() covers 48 hours.
    return TestBilling.bill(contract, START, START.nextDay(), extensions);
  }

  /** The contract's latest invoice record. */
  static BInvoiceHistoryRecord lastInvoice(BContract contract)
  {
    // The history id pairs the tenant id with the contract name, for example T1 and Contract1.
    BHistoryId id = BHistoryId.make(((BTenant)contract.getParent()).getId(), contract.getName());
    Cursor cursor = TestStation.db().getHistory(id).scan();
    BInvoiceHistoryRecord last = null;
    while (cursor.next()) last = (BInvoiceHistoryRecord)cursor.get();
    return last;
  }

  static String pdfText(byte[] pdf) throws Exception
  {
    // try-with-resources closes the loaded document even when text extraction throws.
    try (PDDocument doc = Loader.loadPDF(pdf)) { return new PDFTextStripper().getText(doc); }
  }

  @Test
  void writesTheInvoicePdfInItsDirectoryAndRefusesAFileAsDirectory() throws Exception
  {
    BContract contract = contract(home);
    BCreatePdfExtension pdf = new BCreatePdfExtension();
    // file:^ resolves against the station home, so the PDF lands in home/invoices/2024, named
    // after the invoice reference.
    pdf.setDirectory(BOrd.make("file:^invoices/2024"));
    assertTrue(bill(contract, pdf), contract.getLastFailureCause());
    String text = pdfText(Files.readAllBytes(new File(home, "invoices/2024/INV1.pdf").toPath()));
    assertTrue(text.contains("Invoice: INV1"), text);
    // 96.00 is 48 + 48 with no fee or tax set, shown to two decimals.
    assertTrue(text.contains("Total: 96.00"), text);
    assertNull(service.get("ViewInvoice"), "the invoice info is removed once the PDF is written");

    // A plain file given as the directory faults the contract with "Invalid directory", and no
    // INV2.pdf appears in the home.
    Files.writeString(new File(home, "notes.txt").toPath(), "not a directory");
    BCreatePdfExtension misdirected = new BCreatePdfExtension();
    misdirected.setDirectory(BOrd.make("file:^notes.txt"));
    assertFalse(bill(contract, misdirected));
    assertTrue(contract.getStatus().isFault());
    assertEquals("Invalid directory", contract.getLastFailureCause());
    assertFalse(new File(home, "INV2.pdf").exists());
  }

  @Test
  void mailsTheInvoicePdfToTheOwnerAndTheTenant() throws Exception
  {
    BEmailService email = (BEmailService)Sys.getService(BEmailService.TYPE);
    email.setSmtpHost("127.0.0.1");
    email.setPort(smtp.getSmtp().getPort());
    BContract contract = contract(home);
    BTenant tenant = (BTenant)contract.getParent();
    tenant.setContactEmail(BEmailAddress.make("pat@tenant.example"));
    ((BOwner)tenant.getParent()).setContactEmail(BEmailAddress.make("lee@owner.example"));
    BSendEmailExtension mail = new BSendEmailExtension();
    // The placeholders are replaced by the owner's and the tenant's contact emails; the bcc entry
    // is a literal address.
    mail.setEmailAddress("<OWNER_EMAIL_ADDRESS>");
    mail.setCcEmailAddressList("<TENANT_EMAIL_ADDRESS>, <OWNER_EMAIL_ADDRESS>");
    mail.setBccEmailAddressList("books@audit.example");
    mail.setSubject("Your invoice");
    // The %...% paths resolve to the record's reference, the tenant id and the total, giving
    // "Invoice INV1 for T1: 96.00".
    mail.setBody(BFormat.make("Invoice %record.invoiceReference% for %tenant.id%: %total%"));
    assertTrue(bill(contract, mail), contract.getLastFailureCause());

    // The owner is listed in both To and Cc, yet there are three deliveries for three distinct
    // addresses.
    assertEquals(3, smtp.getReceivedMessages().length, "a copy for each address: the owner, the tenant and bcc");
    MimeMessage m = smtp.getReceivedMessages()[0];
    assertEquals("lee@owner.example", m.getRecipients(RecipientType.TO)[0].toString());
    assertEquals("pat@tenant.example, lee@owner.example", InternetAddress.toString(m.getRecipients(RecipientType.CC)));
    assertEquals("Your invoice", m.getSubject());
    // The body text is the first part and the PDF the second; the attachment is named invoice.pdf,
    // not after the reference.
    MimeMultipart parts = (MimeMultipart)m.getContent();
    assertEquals("Invoice INV1 for T1: 96.00", parts.getBodyPart(0).getContent());
    assertEquals("invoice.pdf", parts.getBodyPart(1).getFileName());
    assertTrue(parts.getBodyPart(1).isMimeType("application/pdf"));
    assertTrue(pdfText(parts.getBodyPart(1).getInputStream().readAllBytes()).contains("Invoice: INV1"));

    // With the email service removed, the extension fails the contract before any address is
    // looked at.
    email.getParent().asComponent().remove(email);
    assertFalse(bill(contract, new BSendEmailExtension()));
    assertEquals("Could not find the email service", contract.getLastFailureCause());
  }
}
