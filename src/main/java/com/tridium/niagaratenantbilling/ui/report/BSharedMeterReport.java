/*
 * Scans the loaded component for tenant contracts, finds each meter that a contract takes at under
 * 100 percent, and lists those meters in a sortable table. doLoadValue fills a map of BSharedMeter
 * summaries keyed by meter name, then copies it into the comps array that the table model reads by
 * row index. Selecting a row enables the details command through the updateSelection link. Either
 * that command or a double-click opens a BSharedMeterDetails dialog for the selected row. The map
 * and comps are shared by loading, the model, sorting and the details dialog.
 */
package com.tridium.niagaratenantbilling.ui.report;

import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.meter.BMeterList;
import com.tridium.ui.UiEnv;
import com.tridium.ui.theme.Theme;

import java.util.HashMap;
import java.util.Iterator;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.gx.IRectGeom;
import javax.baja.naming.BOrd;
import javax.baja.naming.BatchResolve;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;
import javax.baja.util.SortUtil;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Workbench view listing the meters that are shared between tenant contracts.
 *
 */
public class BSharedMeterReport
  extends BWbComponentView
{

  /**
   * The layout puts a header bar with the title and meter count on top, the table in the centre,
   * and the details button at the bottom.
   */
  public BSharedMeterReport()
  {
    init();

    BEdgePane wrapper = new BEdgePane();

    // buildTable calls initCommands, so detailsCmd exists before the footer button below is built
    // from it.
    wrapper.setCenter(buildTable());

    BGridPane footer = new BGridPane(1);
    footer.setUniformColumnWidth(true);
    footer.setColumnAlign(BHalign.fill);
    footer.setRowAlign(BValign.fill);
    footer.add(null, new BButton(detailsCmd));

    BLabel label = new BLabel("Shared Meters");
    label.setFont(Theme.label().getTextFont());
    label.setBackground(BBrush.make("#a4a098"));
    label.setForeground(BBrush.makeSolid(BColor.white));
    label.setPadding(BInsets.make(5));

    BLabel spacer = new BLabel("");
    spacer.setBackground(BBrush.make("#a4a098"));

    // Placeholder text; doLoadValue replaces it with the real count.
    count = new BLabel(" meters");
    count.setFont(Theme.label().getTextFont());
    count.setBackground(BBrush.make("#a4a098"));
    count.setForeground(BBrush.makeSolid(BColor.white));
    count.setPadding(BInsets.make(5));
    count.setHalign(BHalign.right);

    BGridPane header = new BGridPane(3);

    header.setColumnGap(0D);
    header.setStretchColumn(2);
    header.setColumnAlign(BHalign.fill);

    header.add("linkHeader", label);
    header.add("spacer", spacer);
    header.add("linkCount", count);
    wrapper.setTop(header);

    BEdgePane list = new BEdgePane();
    list.setCenter(wrapper);
    list.setBottom(new BBorderPane(footer, 5, 5, 5, 5));

    setContent(list);
    meterTable.repaint();

    // Each selectionModified event from the table invokes the updateSelection action, which runs
    // doUpdateSelection to enable or disable the details button.
    linkTo("link?", meterTable, BTable.selectionModified, updateSelection);
  }

  private void init()
  {
    base = null;
    result = null;
    meters = new HashMap();
    meterTable = null;
    comps = null;
    count = null;
  }

  private final BWidget buildTable()
  {
    initCommands();
    meterTable = new BTable();
    meterTable.setModel(new Model());
    meterTable.setMultipleSelection(false);
    meterTable.setController(new Controller());
    return meterTable;
  }

  private final void openDetails()
  {
    // The selected row index is used directly on comps, which after a sort holds rows in the same
    // order the table shows them.
    int row = meterTable.getSelection().getRow();

    BSharedMeter meter = comps[row];
    BSharedMeterDetails view = new BSharedMeterDetails(meter);
    view.setTitle(lex.getText("meterDetailsTitle"));
    view.setModal(true);

    IRectGeom screen = UiEnv.get().getScreenBounds(this);

    // Offsets the dialog by a quarter of the screen in each direction. On a screen 1000 wide,
    // (1000 - 500) / 2 = 250 pixels from the left edge.
    view.setScreenBounds(screen.x() + (screen.width() - screen.width()/2) / 2,
                         screen.y() + (screen.height() - screen.height()/2) / 2,
                         view.getDetailsWidth(),
                         view.getDetailsHeight());
    view.open();
  }

  private final void initCommands()
  {
    detailsCmd = new Command(this, lex.module, "commands.details")
    {
      public CommandArtifact doInvoke()
      {
        openDetails();
        return null;
      }
    };
    // Starts disabled until doUpdateSelection sees a selected row.
    detailsCmd.setEnabled(false);
  }

  public void doUpdateSelection()
  {
    boolean empty = meterTable.getSelection().isEmpty();
    detailsCmd.setEnabled(!empty);
  }

  /**
   * Each load starts from a cleared map, so reloading does not count contracts twice.
   */
  public void doLoadValue(BObject value, Context cx)
  {
    base = (BComponent)value;
    meters.clear();
    // Runs a BQL query for every Contract beneath the loaded component; it returns one column of
    // slot path ords, and each is resolved below through the station scheme.
    result = (BITable)BOrd.make("station:|" + base.getSlotPathOrd() + "|bql:select slotPathOrd from niagaraTenantBilling:Contract").resolve(base).get();
    Column names = result.getColumns().get(0);
    TableCursor cursor = (TableCursor)result.cursor();

    while(cursor.next())
    {
      BContract con = (BContract)BOrd.make("station:|" + cursor.get(names).toString()).resolve(base).get();
      // Leased so that the contract's meter list is loaded before it is read.
      con.lease();
      BMeterList list = con.getMeters();
      // getDoubles and getOrds are parallel: entry i of dbls is the contract's share of resolved
      // target i.
      BDouble[] dbls = list.getDoubles();

      BatchResolve batch = new BatchResolve(list.getOrds());
      batch.resolve(base);
      BComponent[] targets = batch.getTargetComponents();

      for(int i = 0; i < targets.length; i++)
      {
        // a meter assigned to a contract at less than 100% is shared
        if(dbls[i].getDouble() < 100)
        {
          String meterName = targets[i].getName();
          // Entries are keyed by meter name, so same-named meters from different contracts merge
          // into one entry. For example, meter M at 40 in contract A and at 60 in contract B gives
          // a percentage of 100. Its tenant labels for both contracts are joined with ", " and its
          // two percentages are joined with ",".
          if(meters.containsKey(meterName))
          {
            BSharedMeter temp = (BSharedMeter)meters.get(meterName);
            double pct = temp.getPercentage() + dbls[i].getDouble();
            String tenants = temp.getTenants() + ", " + con.getParent().getDisplayName(cx) + " - " + con.getDisplayName(cx);
            String percentages = temp.getPercentages() + "," + dbls[i].toString();
            temp.setPercentage(pct);
            temp.setTenants(tenants);
            temp.setPercentages(percentages);
            meters.put(meterName, temp);
          }
          else
          {
            // A tenant label is the parent's display name, " - ", then the contract's display
            // name. BSharedMeterDetails later splits the list of labels on commas.
            String tenants = con.getParent().getDisplayName(cx) + " - " + con.getDisplayName(cx);
            BSharedMeter sharedMeter = new BSharedMeter(meterName, dbls[i].getDouble(), tenants, dbls[i].toString());
            meters.put(meterName, sharedMeter);
          }
        }
      }
    }
    // HashMap iteration order is unspecified, so rows have no set order until a column is sorted.
    comps = new BSharedMeter[meters.size()];
    Iterator it = meters.keySet().iterator();
    int i = 0;
    while(it.hasNext())
    {
      comps[i] = (BSharedMeter)meters.get(it.next());
      i++;
    }
    count.setText(comps.length + " meters");
  }

//////////////////////////////////////////////////////////////////
// Contract table model
/////////////////////////////////////////////////////////////////

  private class Model extends TableModel
  {

    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int col)
    {
      switch(col)
      {
        case 0: return (lex.getText("meterName"));
        case 1: return (lex.getText("totalPercentage"));
        case 2: return (lex.getText("tenantContracts"));
        default: return ("");
      }
    }

    /**
     * Uses the map size, which is zero before the first load, so the model does not index comps
     * while it is still null.
     */
    public int getRowCount()
    {
      return meters.size();
    }

    public Object getValueAt(int row, int col)
    {
      BSharedMeter meter = comps[row];

      switch(col)
      {
        case 0: return (meter.getMeterName());
        // Formats the total with the one-decimal percent facets, matching the details dialog.
        case 1: return (BDouble.toString(BDouble.make(meter.getPercentage()).getDouble(), PERCENT_FACETS));
        case 2: return (meter.getTenants());
        case 3: return (meter.getPercentages());
        default: return null;
      }
    }

    public boolean isColumnSortable(int col)
    {
      return true;
    }

    /**
     * Sorts a copy of comps in step with the column's values, then stores the result in a new
     * array. getValueAt and openDetails then see rows in the sorted order.
     */
    public synchronized void sortByColumn(int col, boolean ascending)
    {
      Object[] values = getColumnValues(col);
      BSharedMeter[] dup = comps.clone();
      SortUtil.sort(values, dup, ascending);
      comps = new BSharedMeter[dup.length];
      for(int i = 0; i < dup.length; i++)
        comps[i] = dup[i];
    }
  }

  private class Controller extends TableController
  {
    /**
     * Ignores row and col and opens the details for the current selection, the same as the details
     * command.
     */
    protected void cellDoubleClicked(BMouseEvent e, int row, int col)
    {
      openDetails();
    }
  }

  BComponent base;
  BITable result;

  HashMap meters;
  BTable meterTable;
  BSharedMeter[] comps;

  BLabel count;
  private Command detailsCmd;

  protected static final Lexicon lex = Lexicon.make(BSharedMeterReport.class);
  private static BFacets PERCENT_FACETS;

  static
  {
    // Numeric facets with the percent unit and precision 1, used for the total percentage column.
    PERCENT_FACETS = BFacets.make(BFacets.makeNumeric(BUnit.getUnit("percent"), 1));
  }

  //region Action "updateSelection"
  
  /**
   * Slot for the {@code updateSelection} action.
   * @see #updateSelection()
   */
  public static final Action updateSelection = newAction(0, null);
  
  /**
   * Invoke the {@code updateSelection} action.
   * @see #updateSelection
   */
  public void updateSelection() { invoke(updateSelection, null, null); }
  
  //endregion Action "updateSelection"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSharedMeterReport.class);

  //endregion Type

}
