// Stand-in for Niagara's com.tridium.history.DeltaCursor: holds only what niagaraTenantBilling calls.
package com.tridium.history;

import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;

/**
 * Turns the cumulative readings of a numeric cursor into per-record usage: each record's
 * value becomes its reading minus the previous one (the reference record before the range
 * for the first; without a reference the first record's usage is 0). A reading below the
 * previous one is a rollover when a maximum is specified: usage is (max - previous) +
 * (reading - min), min being 0 when unspecified; otherwise the usage is negative.
 * Records that are not numeric pass through unchanged.
 */
public class DeltaCursor
  implements Cursor<BObject>
{
  public DeltaCursor(Cursor cursor, BRolloverValue minRollover, BRolloverValue maxRollover, BNumericTrendRecord reference)
  {
    this.cursor = cursor;
    this.min = minRollover == null || minRollover.getUnspecified() ? 0 : minRollover.getValue();
    this.max = maxRollover == null || maxRollover.getUnspecified() ? Double.NaN : maxRollover.getValue();
    this.previous = reference == null ? Double.NaN : reference.getValue();
  }

  public boolean next()
  {
    if (!cursor.next()) return false;
    Object obj = cursor.get();
    if (!(obj instanceof BNumericTrendRecord))
    {
      current = (BObject)obj;
      return true;
    }
    BNumericTrendRecord record = (BNumericTrendRecord)((BNumericTrendRecord)obj).newCopy();
    double reading = record.getValue();
    double usage;
    if (Double.isNaN(previous)) usage = 0;
    else if (reading < previous && !Double.isNaN(max)) usage = (max - previous) + (reading - min);
    else usage = reading - previous;
    previous = reading;
    record.setValue(usage);
    current = record;
    return true;
  }

  public BObject get() { return current; }

  public Context getContext() { return cursor.getContext(); }

  private final Cursor cursor;
  private final double min;
  private final double max;
  private double previous;
  private BObject current;
}
