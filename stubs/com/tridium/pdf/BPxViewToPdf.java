// Stand-in for Niagara's com.tridium.pdf.BPxViewToPdf: holds only what niagaraTenantBilling calls.
package com.tridium.pdf;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.BPxView;
import javax.baja.file.BIFile;
import javax.baja.file.ExportOp;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Exports a px view of a component as a one-page PDF (PDFBox): one "label: value" line per
 * binding. The px file is XML; every element with an "ord" attribute is a binding, in document
 * order, its ord resolved against the exported component and its label the "label" attribute
 * (else the ord), e.g. {@code <px><ValueBinding ord="slot:total" label="Total"/></px>}.
 * The page size is in inches (default 8.5 x 11); lines past the page's end are left out.
 */
public class BPxViewToPdf
  extends BObject
{
  public BPxViewToPdf(BPxView view) { this.view = view; }

  public void setPageSize(BSize size) { this.pageSize = size; }

  public void export(ExportOp op)
    throws Exception
  {
    BObject target = op.getTarget().get();
    List<String> lines = new ArrayList<>();
    NodeList elements;
    try (InputStream in = ((BIFile)view.getPxFile().get(target)).getInputStream())
    {
      elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
    }
    for (int i = 0; i < elements.getLength(); i++)
    {
      Element e = (Element)elements.item(i);
      if (!e.hasAttribute("ord")) continue;
      String ord = e.getAttribute("ord");
      String label = e.hasAttribute("label") ? e.getAttribute("label") : ord;
      // a slot binding shows its value with the slot's facets (precision, units), as BFormat does
      String value = ord.startsWith("slot:") ? BFormat.make('%' + ord.substring(5).replace('/', '.') + '%').format(target)
        : BOrd.make(ord).get(target).toString(null);
      for (String line : (label + ": " + value).split("\r?\n")) lines.add(line);
    }

    float width = (float)(pageSize.getWidth() * 72);
    float height = (float)(pageSize.getHeight() * 72);
    try (PDDocument pdf = new PDDocument())
    {
      PDPage page = new PDPage(new PDRectangle(width, height));
      pdf.addPage(page);
      try (PDPageContentStream text = new PDPageContentStream(pdf, page))
      {
        text.beginText();
        text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), FONT_SIZE);
        text.setLeading(LEADING);
        text.newLineAtOffset(MARGIN, height - MARGIN);
        for (int i = 0; i < lines.size() && height - MARGIN - i * LEADING > MARGIN; i++)
        {
          text.showText(lines.get(i));
          text.newLine();
        }
        text.endText();
      }
      pdf.save(op.getOutputStream());
    }
  }

  public static final Type TYPE = Sys.loadType(BPxViewToPdf.class);
  public Type getType() { return TYPE; }

  private static final float MARGIN = 50;
  private static final float FONT_SIZE = 11;
  private static final float LEADING = 14;

  private final BPxView view;
  private BSize pageSize = BSize.make(8.5, 11);
}
