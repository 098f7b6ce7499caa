/*
 * Writes an invoice as a PDF file, named after its invoice reference, into a configured directory
 * ord. It registers a temporary invoice info with the tenant billing service and renders that
 * info's view through a Px-to-PDF exporter at the configured page size. The info is removed again
 * whatever the outcome. A missing local directory is created first, and a missing target file is
 * created in its parent file space. Failures are thrown to the caller.
 */
package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.pdf.BPxViewToPdf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

import javax.baja.file.BFileSpace;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.ExportOp;
import javax.baja.file.FilePath;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public class BCreatePdfExtension
    extends BInvoiceGeneratorExtension
{
  public void processInvoice(BInvoiceHistoryRecord invoice, BInvoiceGeneratorJob job, Lexicon lex) throws Exception
  {
    // A null directory ord is rejected with the invalid-directory message.
    if (!getDirectory().isNull())
    {
      BContract contract = (BContract)invoice.getContractOrd().get(this);
      // The template is resolved only for the log line.
      BTemplate template = (BTemplate)contract.getTemplate().get(this);
      job.log().success(lex.getText("invoicejob.creatingPdfUsingTemplate") + ": " + template.getDisplayName(null));
      // The info added here is removed in the finally block below, so it exists only while the PDF
      // is exported.
      BInvoiceInfo invoiceInfo = ((BTenantBillingService)Sys.getService(BTenantBillingService.TYPE)).addInvoiceInfo(invoice);
      BPxViewToPdf pdf = new BPxViewToPdf(invoiceInfo.getInvoiceView());
      pdf.setPageSize(getPageSize());
      BFileSystem fileSystem = (BFileSystem)((BIFile)BOrd.make("file:^").resolve(this).get()).getFileSpace();
      String dir = getDirectory().toString();
      // For a file ord, the part after "file:" is mapped to a local path and created if missing,
      // so "file:^bills" yields "^bills".
      int filePos = dir.indexOf("file:");
      if (filePos > -1)
      {
        File localDir = fileSystem.pathToLocalFile(new FilePath(dir.substring(filePos + 5, dir.length())));
        if (!localDir.exists())
          localDir.mkdirs();
      }
      BIFile directory = (BIFile)getDirectory().resolve(this).get();
      try
      {
        if (directory.isDirectory())
        {
          String dirStr = getDirectory().toString();
          // A slash separates directory and file name unless the ord already ends in '^' or '!',
          // so "file:^bills" gives "file:^bills/R1.pdf" while "file:^" gives "file:^R1.pdf".
          char lastChar = dirStr.charAt(dirStr.length() - 1);
          if ((lastChar != '^') && (lastChar != '!'))
            dirStr += '/';
          String fileName = dirStr + invoice.getInvoiceReference() + ".pdf";
          BIFile file = null;
          BOrd fileOrd = BOrd.make(fileName);
          try
          {
            file = (BIFile)fileOrd.resolve(this).get();
          }
          catch (Exception e)
          {
            // File does not exist yet: create it in the parent file space
            OrdQuery[] queries = fileOrd.parse();
            // The last ord query is taken as the file path and replaced by an empty path, so the
            // remaining ord resolves to the file space that then makes the file.
            FilePath path = (FilePath)queries[(queries.length - 1)];
            queries[(queries.length - 1)] = new FilePath("");
            BFileSpace fileSpace = (BFileSpace)BOrd.make(queries).resolve().get();
            file = fileSpace.makeFile(path);
          }
          // The stream is closed when the export finishes or fails.
          try (BufferedOutputStream bufferedStream = new BufferedOutputStream(file.getOutputStream()))
          {
            ExportOp op = ExportOp.make(invoiceInfo.getNavOrd().resolve(this), bufferedStream);
            pdf.export(op);
          }
          job.log().success(lex.getText("invoicejob.createdPdf"));
        }
        else
        {
          // Raised when the resolved target is not a directory; it is not an IOException, so it
          // passes the catch below unchanged.
          throw new Exception(lex.getText("invoicejob.invalidDirectory"));
        }
      }
      catch (IOException e)
      {
        // Write errors are logged on the job together with their cause, then rethrown carrying
        // only the message.
        job.log().failed(lex.getText("invoicejob.errorWritingFile"), e);
        throw new Exception(lex.getText("invoicejob.errorWritingFile"));
      }
      finally
      {
        invoiceInfo.removeFromParent();
      }
    }
    else
    {
      throw new Exception(lex.getText("invoicejob.invalidDirectory"));
    }
  }
  
  /**
   * Target directory ord, defaulting to the file space root; the facet limits the choices to
   * directories.
   */
  public static final Property directory = newProperty(0, BOrd.make("file:^"), BFacets.make("targetType", BString.make("baja:IDirectory")));
  public BOrd getDirectory() { return (BOrd)get(directory); }
  public void setDirectory(BOrd v) { set(directory, v, null); }

  /**
   * Page size handed to the PDF exporter, defaulting to 8.5 by 11.
   */
  public static final Property pageSize = newProperty(0, BSize.make(8.5D, 11.0D), BFacets.make("fieldEditor", "workbench:PageSizeFE"));
  public BSize getPageSize() { return (BSize)get(pageSize); }
  public void setPageSize(BSize v) { set(pageSize, v, null); }

  // Type ---------------------------------------------------------------

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCreatePdfExtension.class);

  // Icons --------------------------------------------------------------

  public BIcon getIcon() { return icon; } 
  private static final BIcon icon = BIcon.make("module://icons/x16/files/pdf.png");
}
