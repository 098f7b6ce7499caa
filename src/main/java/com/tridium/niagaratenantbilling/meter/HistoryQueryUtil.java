/*
 * Reads one numeric history into memory when constructed, then getConsumptionValue sums the stored
 * record values that fall inside a requested span. The query starts one day before the requested
 * start, and FilterCursor drops NaN, infinite and status-filtered records. When the history
 * config's useDelta slot is missing or true, records also pass through a DeltaCursor, seeded with
 * rollover limits and a reference record, so each stored value is a change rather than a reading.
 * Optional interval checking rejects gaps and out-of-order timestamps, and negative values abort
 * unless allowed. Every later call reads the same stored list.
 */
package com.tridium.niagaratenantbilling.meter;

import com.tridium.history.DeltaCursor;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.collection.BICollection;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.util.Array;
import javax.baja.util.Lexicon;

final class HistoryQueryUtil
{

  /**
   * Records read from the history, in the order returned by the time query.
   */
  private Array recordArray;

  private BAbsTime orgStartDateTime;
  private BAbsTime orgEndDateTime;
  private BHistoryId id;
  private BFacets valueFacets;
  private BStatus statusFilter;
  private Lexicon lex;
  private boolean checkData;
  private BRelTime checkDataIntervalDeadband;
  private BRelTime MIN_TIME;
  private boolean ignoreHiddenRecs;
  private boolean allowNegativeUsage;

  /**
   * The record at or before start closes the span's first boundary, and values are summed from the
   * first record after start up to the last record not after end. Example: records 00:00=1,
   * 01:00=2, 02:00=3, start 00:30, end 02:00 gives first 00:00, last 02:00, value 5. A record
   * exactly at end is included.
   */
  final ConsumptionData getConsumptionValue(BAbsTime start, BAbsTime end, Lexicon lex) throws Exception
  {
    ConsumptionData consumptionData = new ConsumptionData();
    BRelTime timeDelta;
    boolean foundRecord = false;
    double recordValue = 0;
    // An end at midnight is moved one day later, so the whole end date is covered.
    if (BTime.make(end).equals(BTime.MIDNIGHT)) end = end.nextDay();
    timeDelta = start.delta(end);
    // Spans of one minute or less (MIN_TIME) return an unfilled result without scanning.
    if (timeDelta.compareTo(MIN_TIME) <= 0)
    {
      if (TenantBillingToolkit.log.isTraceOn()) TenantBillingToolkit.log.trace("Found small time diff -> start: " + start.encodeToString() + " end: " + end.encodeToString());
      return consumptionData;
    }
    for (int i = 0; i < recordArray.size(); i++)
    {
      BNumericTrendRecord record = (BNumericTrendRecord) recordArray.get(i);
      BAbsTime timestamp = record.getTimestamp();
      if (timestamp.isAfter(end))
      {
        //Stop collecting data
        break;
      }
      if (timestamp.isAfter(start))
      {
        // The first boundary is taken only once a previous record exists. If the very first stored
        // record is already after start, it becomes the boundary on the next pass and is not
        // summed itself.
        if (consumptionData.getFirstDateTime().isNull() && (!consumptionData.getLastDateTime().isNull()))
        {
          consumptionData.setFirstDateTime(consumptionData.getLastDateTime());
          foundRecord = true;
        }
      }
      consumptionData.setLastDateTime(timestamp);
      if (foundRecord) recordValue = recordValue + (record.getValue());
    }
    // With no record after start, both times are cleared to NULL and no value is set.
    if (!foundRecord)
    {
      consumptionData.setFirstDateTime(BAbsTime.NULL);
      consumptionData.setLastDateTime(BAbsTime.NULL);
    }
    else
    {
      consumptionData.setCalcValue(recordValue);
    }
    if (TenantBillingToolkit.log.isTraceOn()) TenantBillingToolkit.log.trace("Consumption input dates: " + start + " end: " + end);
    if (TenantBillingToolkit.log.isTraceOn()) TenantBillingToolkit.log.trace("Consumption: " + consumptionData);
    return consumptionData;
  }

  final BFacets getValueFacets()
  {
    return valueFacets;
  }

  /**
   * Returns the latest record strictly before start among all records up to start. Returns null if
   * start is null, the query yields nothing, or any non-numeric record appears.
   */
  protected final BNumericTrendRecord getReferenceRecord(BIHistory hist, BAbsTime start)
  {
    // Get a timeQuery where startTime is null and endTime is
    // the start time of the actual query.
    // Everything returned by this query is outside of the min/max rollover
    // and will otherwise be missed by the DeltaCursor.
    BNumericTrendRecord ref = null;
    if (start == null)
    {
      return null;
    }
    BICollection rangeCollection = hist.timeQuery(null, start);
    if (rangeCollection != null)
    {
      Cursor cursor = new FilterCursor(rangeCollection.cursor());
      while (cursor.next())
      {
        BObject obj = cursor.get();
        if (!(obj instanceof BNumericTrendRecord))
        {
          // We found some type of record we can't handle.  Stop looping and return null
          // to allow the DeltaCursor to skip looking for the reference record.
          return null;
        }
        // A record stamped exactly at start is not used. Among earlier ones, the last in query
        // order wins.
        if (((BNumericTrendRecord) obj).getTimestamp().isBefore(start))
        {
          ref = (BNumericTrendRecord) obj;
        }
      }
    }
    return ref;
  }

  private final void queryHistory() throws Exception
  {
    BIHistory hist = ((BHistoryService) Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(id);
    Cursor cursor;

    // Starting a day early gives getConsumptionValue a record before the original start to use as
    // its first boundary.
    BAbsTime queryStartTime = orgStartDateTime.subtract(BRelTime.DAY);
    if (TenantBillingToolkit.log.isTraceOn()) TenantBillingToolkit.log.trace("History query start: " + queryStartTime + " end: " + orgEndDateTime);

    boolean useDelta = true;
    // useDelta stays true when the slot is absent or not a boolean.
    BValue enabled = hist.getConfig().loadSlots().get("useDelta");
    if (enabled != null && enabled instanceof BBoolean)
    {
      useDelta = ((BBoolean) enabled).getBoolean();
    }

    if (useDelta)
    // Use a DeltaCursor to calculate deltas
    {
      BICollection rangeCollection = hist.timeQuery(queryStartTime, orgEndDateTime);
      BRolloverValue minRolloverValue = null;
      // Rollover limits are read only if the config has these properties. Otherwise null is passed
      // to the DeltaCursor.
      Property prop = hist.getConfig().loadSlots().getProperty("minRolloverValue");
      if (prop != null)
      {
        minRolloverValue = (BRolloverValue) hist.getConfig().get(prop);
      }
      BRolloverValue maxRolloverValue = null;
      prop = hist.getConfig().loadSlots().getProperty("maxRolloverValue");
      if (prop != null)
      {
        maxRolloverValue = (BRolloverValue) hist.getConfig().get(prop);
      }

      // The reference record gives the DeltaCursor a base for the first delta in the range.
      BNumericTrendRecord ref = getReferenceRecord(hist, queryStartTime);
      cursor = new DeltaCursor(new FilterCursor(rangeCollection.cursor()), minRolloverValue, maxRolloverValue, ref);
    }
    else     // Use the FilterCursor directly
    {
      BICollection rangeCollection = hist.timeQuery(queryStartTime, orgEndDateTime);
      cursor = new FilterCursor(rangeCollection.cursor());
    }
    BRelTime minInterval = null;
    BRelTime maxInterval = null;
    // Irregular histories skip gap checking. Otherwise the allowed gap is the interval plus or
    // minus half the deadband, e.g. 15 minutes with a 2-minute deadband accepts 14 to 16 minutes.
    if (checkData && !hist.getConfig().getInterval().isIrregular())
    {
      minInterval = BRelTime.make(hist.getConfig().getInterval().getInterval().getMillis() - (checkDataIntervalDeadband.getMillis() / 2));
      maxInterval = BRelTime.make(hist.getConfig().getInterval().getInterval().getMillis() + (checkDataIntervalDeadband.getMillis() / 2));

    }
    BHistoryRecord prevRecord = null;
    boolean skippedRecord = false;
    while (cursor.next())
    {
      BNumericTrendRecord curRecord = (BNumericTrendRecord) ((BValue) cursor.get()).newCopy();

      // With useDelta these values are deltas, so any negative one aborts the whole query unless
      // allowNegativeUsage is set.
      if (!allowNegativeUsage && curRecord.getValue() < 0)
      {
        throw new Exception(lex.getText("meter.consumption.error.negativeDelta") + ": " + curRecord.getTimestamp() + " -> " + (String.valueOf(curRecord.getValue())));
      }
      // The gap check is skipped right after a hidden record, because prevRecord still holds the
      // record before it and that gap would span two intervals.
      if (!skippedRecord && (minInterval != null) && (maxInterval != null) && (prevRecord != null))
      {
        BRelTime deltaTime = prevRecord.getTimestamp().delta(curRecord.getTimestamp());
        // A negative time difference means timestamps went backwards.
        if (deltaTime.getMillis() < 0)
        {
          throw new Exception(lex.getText("meter.consumption.error.meterHistoryOutOfOrder"));
        }
        if ((deltaTime.compareTo(minInterval) < 0) || (deltaTime.compareTo(maxInterval) > 0))
        {
          throw new Exception(lex.getText("meter.consumption.error.missingMeterHistory") + ": " + prevRecord.getTimestamp() + " -> " + curRecord.getTimestamp());
        }
      }
      // Hidden records are neither stored nor made prevRecord.
      if ((ignoreHiddenRecs) && (curRecord.getTrendFlags().getBit("hidden")))
      {
        if (TenantBillingToolkit.log.isTraceOn()) TenantBillingToolkit.log.trace("Skipping hidden record at time : " + curRecord.getTimestamp());
        skippedRecord = true;
        continue;
        //Continue to next record with out adding to array.
      }

      recordArray.add(curRecord);
      prevRecord = curRecord;
      skippedRecord = false;
    }
    // Consumption needs a boundary record plus at least one more, so zero or one record is an
    // error.
    if (recordArray.size() <= 1)
    {
      throw new Exception(lex.getText("meter.consumption.error.couldNotFindEnoughMeterHistory"));
    }
    try
    {
      // A missing or unreadable valueFacets falls back to BFacets.NULL below.
      valueFacets = (BFacets) hist.getConfig().get("valueFacets");
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.error("Could not access valueFacets from history config to create Meter History", e);
    }
    if (valueFacets == null)
    {
      valueFacets = BFacets.NULL;
    }
    if (TenantBillingToolkit.log.isTraceOn()) TenantBillingToolkit.log.trace("Successfully queried history");

  }




  /**
   * MIN_TIME and recordArray are set only here. The constructor overwrites the other fields.
   */
  private final void initDefaults()
  {
    recordArray = new Array(BNumericTrendRecord.class);
    orgStartDateTime = BAbsTime.NULL;
    orgEndDateTime = BAbsTime.NULL;
    id = BHistoryId.NULL;
    valueFacets = BFacets.NULL;
    statusFilter = BStatus.nullStatus;
    checkData = false;
    checkDataIntervalDeadband = BRelTime.DEFAULT;
    MIN_TIME = BRelTime.makeMinutes(1);
    ignoreHiddenRecs = false;
    allowNegativeUsage = false;

    return;
  }

  /**
   * The query runs inside the constructor, so any failure throws and no instance is returned.
   */
  HistoryQueryUtil(BAbsTime start, BAbsTime end, BHistoryId id, boolean checkData, BRelTime checkDataIntervalDeadband, BStatus statusFilter, boolean ignoreHiddenRecs, boolean allowNegativeUsage, Lexicon lex) throws Exception
  {
    initDefaults();
    this.orgStartDateTime = start;
    this.orgEndDateTime = end;
    this.id = id;
    this.checkData = checkData;
    this.checkDataIntervalDeadband = checkDataIntervalDeadband;
    this.statusFilter = statusFilter;
    this.ignoreHiddenRecs = ignoreHiddenRecs;
    this.allowNegativeUsage = allowNegativeUsage;
    this.lex = lex;
    queryHistory();
  }


  /**
   * Wraps a cursor so that next() skips invalid numeric records. Only get, getContext and next are
   * supported.
   */
  private class FilterCursor implements Cursor
  {
    public BObject get()
    {
      return c.get();
    }

    public Context getContext()
    {
      return c.getContext();
    }

    public boolean next()
    {
      BObject obj;
      while (true)
      {
        if (!c.next())             //only traverse for non-NaN and non-Inf trend records that match our status criteria.
          return false;
        obj = get();
        // A null object stops the skipping and is reported as available.
        if (obj == null)
          return true;
        if (obj instanceof BNumericTrendRecord)
        {
          if (isValid((BNumericTrendRecord) obj))
            return true;
        }
        else
          break;
      }
      return true;
    }

    // A record is invalid if its value is NaN or infinite, or if its status matches the status filter.
    private final boolean isValid(BNumericTrendRecord obj)
    {
      // A filter whose status is ok excludes no records by status. Otherwise one flag set in both
      // the record status and the filter is enough to drop the record, e.g. a fault filter drops a
      // record that is both faulted and in alarm.
      boolean isValid = true;
      if (Double.isNaN(obj.getValue()) || Double.isInfinite(obj.getValue()))
      {
        isValid = false;
      }
      else if (!statusFilter.isOk() &&
               ((obj.getStatus().isDisabled() && statusFilter.isDisabled()) ||
                (obj.getStatus().isFault() && statusFilter.isFault()) ||
                (obj.getStatus().isDown() && statusFilter.isDown()) ||
                (obj.getStatus().isAlarm() && statusFilter.isAlarm()) ||
                (obj.getStatus().isStale() && statusFilter.isStale()) ||
                (obj.getStatus().isOverridden() && statusFilter.isOverridden()) ||
                (obj.getStatus().isNull() && statusFilter.isNull()) ||
                (obj.getStatus().isUnackedAlarm() && statusFilter.isUnackedAlarm())
               )
              )

      {
        isValid = false;
      }
      return isValid;
    }

    public boolean next(Class cls)
    {
      throw new UnsupportedOperationException();
    }

    public boolean nextComponent()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * Wrapped cursor. get and getContext delegate to it directly.
     */
    private Cursor c;

    private FilterCursor(Cursor cur)
    {
      this.c = cur;
    }

  }

}
