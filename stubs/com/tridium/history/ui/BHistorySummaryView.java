// Stand-in for Niagara's com.tridium.history.ui.BHistorySummaryView: holds only what niagaraTenantBilling calls.
package com.tridium.history.ui;

import java.util.List;

import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.TableModel;

/** The view (history:HistorySummaryView) of a history's id, record count and first and last timestamps. */
public class BHistorySummaryView
  extends BHistoryTable
{
  protected TableModel makeModel(BIHistory history, List<BHistoryRecord> records, Context cx)
  {
    String[][] rows = {
      { "id", history.getId().toString(cx) },
      { "recordCount", String.valueOf(records.size()) },
      { "firstRecord", records.isEmpty() ? "" : records.get(0).getTimestamp().toString(cx) },
      { "lastRecord", records.isEmpty() ? "" : records.get(records.size() - 1).getTimestamp().toString(cx) } };
    return new TableModel()
    {
      public int getRowCount() { return rows.length; }
      public int getColumnCount() { return 2; }
      public String getColumnName(int col) { return col == 0 ? "name" : "value"; }
      public Object getValueAt(int row, int col) { return rows[row][col]; }
    };
  }

  public static final Type TYPE = Sys.loadType(BHistorySummaryView.class);
  public Type getType() { return TYPE; }
}
