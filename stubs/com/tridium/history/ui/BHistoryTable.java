// Stand-in for Niagara's com.tridium.history.ui.BHistoryTable: holds only what niagaraTenantBilling calls.
package com.tridium.history.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.workbench.view.BWbView;

/**
 * The view of a history as a table (history:HistoryTable): a row per record, a column per
 * property of its records, each cell the value's text.
 */
public class BHistoryTable
  extends BWbView
{
  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    List<BHistoryRecord> records = new ArrayList<>();
    Cursor<BHistoryRecord> c = ((BIHistory)value).scan();
    while (c.next()) records.add(c.get());
    c.close();
    BTable table = new BTable();
    table.setModel(makeModel((BIHistory)value, records, cx));
    setContent(table);
  }

  /** The table of the history's records. */
  protected TableModel makeModel(BIHistory history, List<BHistoryRecord> records, Context cx)
  {
    Property[] cols = records.isEmpty() ? new Property[0] : records.get(0).getPropertiesArray();
    return new TableModel()
    {
      public int getRowCount() { return records.size(); }
      public int getColumnCount() { return cols.length; }
      public String getColumnName(int col) { return cols[col].getName(); }
      public Object getValueAt(int row, int col) { return records.get(row).get(cols[col].getName()).toString(cx); }
    };
  }

  public static final Type TYPE = Sys.loadType(BHistoryTable.class);
  public Type getType() { return TYPE; }
}
