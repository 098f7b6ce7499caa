// Stand-in for Niagara's javax.baja.ui.pane.BGridPane: holds only what niagaraTenantBilling calls.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/** A pane of its child widgets in rows of a column count. */
public class BGridPane
  extends BWidget
{
  public BGridPane() {}

  public BGridPane(int columnCount) { this.columnCount = columnCount; }

  /**
   * These setters only store fields that no layout reads, so children are never placed by them,
   * unlike Niagara's grid pane, which arranges its children by them.
   */
  public void setColumnCount(int columnCount) { this.columnCount = columnCount; }

  public void setColumnAlign(BHalign columnAlign) { this.columnAlign = columnAlign; }

  public void setRowAlign(BValign rowAlign) { this.rowAlign = rowAlign; }

  public void setColumnGap(double columnGap) { this.columnGap = columnGap; }

  public void setStretchColumn(int stretchColumn) { this.stretchColumn = stretchColumn; }

  public void setUniformColumnWidth(boolean uniform) { this.uniformColumnWidth = uniform; }

  public void setColorRows(boolean colorRows) { this.colorRows = colorRows; }

  public void setBandBrush(BBrush bandBrush) { this.bandBrush = bandBrush; }

  public static final Type TYPE = Sys.loadType(BGridPane.class);
  public Type getType() { return TYPE; }

  private int columnCount = 2;
  private BHalign columnAlign;
  private BValign rowAlign;
  private double columnGap;
  private int stretchColumn = -1;
  private boolean uniformColumnWidth;
  private boolean colorRows;
  private BBrush bandBrush;
}
