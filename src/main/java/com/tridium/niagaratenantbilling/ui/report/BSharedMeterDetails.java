/*
 * Builds a dialog that shows one shared meter's breakdown: its name, its summed percentage, and
 * one row per tenant contract with that contract's share. The constructor copies the
 * BSharedMeter's four properties into fields, splitting the comma-separated tenant and percentage
 * strings into parallel arrays. createDetails then fills a two-column grid from those arrays.
 * getDetailsWidth and getDetailsHeight derive a size from the same arrays, so the arrays must be
 * set before either is called; the report view uses both sizes to place the dialog.
 */
package com.tridium.niagaratenantbilling.ui.report;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.text.TextRenderer;
import javax.baja.ui.util.UiLexicon;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;

public class BSharedMeterDetails extends BDialog
{

  /**
   * Rebuilds the grid from scratch on each call, which is why removeAll comes first. Widgets are
   * added in label/value pairs so that each pair fills one row of the two-column grid. The tenant
   * list sits in its own nested two-column grid, in the value cell beside the contracts label.
   */
  private final void createDetails()
  {

    details.removeAll();
    details.setColorRows(true);
    details.setRowAlign(BValign.top);
    details.setColumnGap(9);
    details.setBandBrush(BBrush.make("#bebebe"));

    mlabel = new BLabel(lex.getText("meterName"), BHalign.left);
    mlabel.setFont(Theme.label().getBoldText());
    details.add(null, mlabel, null);
    meditor = new BTextEditor(meterName, false);

    TextRenderer shareRend = new TextRenderer()
    {
      public final BBrush getBackground() { return BBrush.make("#bebebe");}
    };
    meditor.setRenderer(shareRend);
    details.add(null, meditor);

 	  tlabel = new BLabel(lex.getText("totalPercentage"), BHalign.left);
    tlabel.setFont(Theme.label().getBoldText());
    details.add(null, tlabel, null);
 	  // The total is formatted with PERCENT_FACETS, so it shows a percent unit and one decimal
 	  // place.
 	  teditor = new BTextEditor(BDouble.toString(total, PERCENT_FACETS), false);

    TextRenderer cRend = new TextRenderer()
    {
      public final BBrush getBackground() { return BBrush.NULL;}
    };
    teditor.setRenderer(cRend);
    details.add(null, teditor);

    clabel = new BLabel(lex.getText("tenantContracts"), BHalign.left);
    clabel.setFont(Theme.label().getBoldText());
    details.add(null, clabel);

    BGridPane pane = new BGridPane(2);
    // tenants and percents are parallel arrays: entry i of each describes the same contract.
    rows = tenants.length;

    for(int i = 0; i < tenants.length; i++)
    {
      tenantLabel = new BLabel(tenants[i], BHalign.left);
      tenantLabel.setFont(Theme.label().getBoldText());
      pane.add(null, tenantLabel, null);
      // The share is stored as text, so it is converted to a double and then formatted with the
      // same one-decimal percent facets as the total.
      percentEditor = new BTextEditor(BDouble.toString(BDouble.make(percents[i]).getDouble(), PERCENT_FACETS), false);
      TextRenderer dataRend = new TextRenderer()
      {
        public final BBrush getBackground() { return BBrush.make("#bebebe");}
      };
      percentEditor.setRenderer(dataRend);
      pane.add(null, percentEditor);
    }

    details.add(null, pane);
  }

  /**
   * Width is the bold label text width, plus the widest tenant name in the text editor's
   * fixed-width font, plus a fixed 150.
   */
  public double getDetailsWidth()
  {

    double labelWidth = Theme.label().getFixedWidthBoldFont().width(clabel.getText());
    double maxTenantWidth = 0;

    for(int i = 0; i < tenants.length; i++)
    {

      if(Theme.textEditor().getFixedWidthFont().width(tenants[i]) > maxTenantWidth)
        maxTenantWidth = Theme.textEditor().getFixedWidthFont().width(tenants[i]);
    }
    return labelWidth + maxTenantWidth + 150;
  }

  public double getDetailsHeight()
  {

    // Allows one line per tenant and two more for the name and total rows, then adds a fixed 150.
    // With a 16-pixel font and 3 tenants, that is 16 × 5 + 150 = 230.
    BFont font = Theme.label().getFixedWidthBoldFont();
    double len = font.getHeight() * (2 + tenants.length);
    return len + 150;
  }

  public BSharedMeterDetails()
  {
    init();
  }

  /**
   * init must run first because it creates the details grid that createDetails fills. The split
   * arrays then drive both the grid contents and the preferred size.
   */
  public BSharedMeterDetails(BSharedMeter summary)
  {
    init();
    meter = summary;
    meterName = summary.getMeterName();
    total = summary.getPercentage();
    tenants = TextUtil.splitAndTrim(summary.getTenants(), ',');
    percents = TextUtil.splitAndTrim(summary.getPercentages(), ',');

    createDetails();

    closeCmd = new CloseCommand(this);
    closeBtn = new BButton(closeCmd, true, true);

    BGridPane buttons = new BGridPane();
    buttons.setColumnAlign(BHalign.fill);
    buttons.setUniformColumnWidth(true);
    buttons.add("close", closeBtn);
    buttons.setColumnCount(buttons.getChildWidgets().length);

    BEdgePane edge = new BEdgePane();
    BBorderPane top = new BBorderPane(details);
    edge.setCenter(top);

    BBorderPane bottom = new BBorderPane(buttons);
    edge.setBottom(bottom);
    // The size is computed after createDetails, so clabel and the tenant array are already set.
    setPreferredSize(getDetailsWidth(), getDetailsHeight());
    setContent(edge);
  }

  /**
   * Resets every field to an empty value; the no-argument constructor stops here and leaves an
   * empty dialog.
   */
  private void init()
  {
    meter = null;
    details = new BGridPane(2);
    meterName = "";
    total = 0;
    tenants = null;
    percents = null;
    bgnd = BColor.make("#ffe0e0e0");
    closeBtn = null;
    mlabel = null;
    meditor = null;
    tlabel = null;
    teditor = null;
    clabel = null;
    tenantLabel = null;
    percentEditor = null;
    rows = 0;
  }

  private class CloseCommand extends Command
  {
    public CloseCommand(BWidget widget)
    {
      super(widget, UiLexicon.bajaui, "commands.close");
    }

    /**
     * Closes the owning dialog; returning null leaves no artifact to undo.
     */
    public CommandArtifact doInvoke()
    {
      close();
      return null;
    }
  }

  BSharedMeter meter;
  BGridPane details;
  String meterName;
  double total;
  String[] tenants;
  String[] percents;
  Command closeCmd;
  BColor bgnd;
  BButton closeBtn;
  BLabel mlabel;
  BTextEditor meditor;
  BLabel tlabel;
  BTextEditor teditor;
  BLabel clabel;
  BLabel tenantLabel;
  int rows;
  BTextEditor percentEditor;
  protected static final Lexicon lex = Lexicon.make(BSharedMeterDetails.class);
  private static BFacets PERCENT_FACETS;

  static
  {
    // Numeric facets with the percent unit and precision 1, shared by every instance for
    // formatting.
    PERCENT_FACETS = BFacets.make(BFacets.makeNumeric(BUnit.getUnit("percent"), 1));
  }

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSharedMeterDetails.class);

  //endregion Type

}
