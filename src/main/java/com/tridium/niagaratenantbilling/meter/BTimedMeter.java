/*
 * Splits a meter's consumption over a billing period into in-hours and out-of-hours parts, using
 * the numeric rate schedule of the referenced BTimedMeterSchedule. calcInvoiceData walks the
 * period one day at a time. Within each day it steps from one schedule event to the next, asks
 * HistoryQueryUtil for the consumption in each span, and files it by whether the schedule is
 * effective at the span's start. Totals, rates, charges and the readings at the first and last
 * usage timestamps go into a BMeterHistoryRecord that is added to the InvoiceHistoryData.
 */
package com.tridium.niagaratenantbilling.meter;

import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;
import com.tridium.niagaratenantbilling.invoice.InvoiceHistoryData;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Computes consumption of a submeter by multiplying the consumption of the
 * meter by a scheduled rate of the meter.  Tracks the consumption for in hours
 * and out of hours of the schedule.
 */
public final class BTimedMeter
  extends BMeter
{
////////////////////////////////////////////////////////////////
// Property.method
////////////////////////////////////////////////////////////////

  /** @see com.tridium.niagaratenantbilling.meter.BTimedMeterSchedule */
  public BOrd getTimedMeterSchedule()
  {
    return (BOrd)get(timedMeterSchedule);
  }

  public void setTimedMeterSchedule(BOrd v)
  {
    set(timedMeterSchedule, v, null);
  }

  /**
   * Defaults to the defaultTimedMeterSchedule slot under the service's
   * utilities/timedMeterSchedules path. The facets name the field editor and the parent and child
   * types it is set up with.
   */
  public static final Property timedMeterSchedule  = newProperty(0, 
              BOrd.make("service:niagaraTenantBilling:TenantBillingService|" +
                "slot:utilities/timedMeterSchedules/" +
                "defaultTimedMeterSchedule"), 
              BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:DualComponentOrdFE"),
                           "parentType", BString.make("niagaraTenantBilling:" +
                                                      "TimedMeterScheduleGroup"),
                           "childType", BString.make("niagaraTenantBilling:" +
                                                     "TimedMeterSchedule")));
 
  //////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////

  /** Get the Type of this BTimedMeter */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimedMeter.class);

////////////////////////////////////////////////////////////
// History
////////////////////////////////////////////////////////////
  double firstValue;
  /**
   * firstValue and lastValue hold the history readings at the record's first and last usage
   * timestamps. NaN means no reading was taken.
   */
  double lastValue;
  
  private final void init()
  {
    firstValue = Double.NaN;
    lastValue = Double.NaN;
  }
  
  public BTimedMeter()
  {
    init();
  }
  
////////////////////////////////////////////////////////////////
// Utility methods
////////////////////////////////////////////////////////////////
  public void calcInvoiceData(InvoiceHistoryData data, BAbsTime startTime, BAbsTime endTime, 
                               double percentage, Lexicon lex) throws Exception
  {
    // Resets both readings to NaN so values from an earlier call never carry into this record.
    init();
    BMeterHistoryRecord meterRec = new BMeterHistoryRecord();
    meterRec.setMeterOrd(getHandleOrd());
    
    meterRec.setPercentage(percentage);
        
    // Moving the end forward one day puts the range's last day inside the walk, since the loop
    // runs only while time is before this point.
    endTime = endTime.nextDay();

    HistoryQueryUtil util = new HistoryQueryUtil(startTime, endTime,
      getHistoryId(), getCheckData(), getCheckDataIntervalDeadband(),
      getStatusFilter(), getIgnoreHiddenRecs(), getAllowNegativeUsage(), 
      lex);
    meterRec.setValueFacets(util.getValueFacets());
    
    if (TenantBillingToolkit.log.isTraceOn())
    {
      TenantBillingToolkit.log.trace("The start time: " + startTime);
      TenantBillingToolkit.log.trace("The end time: " + endTime);
    }
    
    // The ord is resolved against this component, and its target must be a BTimedMeterSchedule for
    // the cast to hold.
    BTimedMeterSchedule sched = 
      (BTimedMeterSchedule)getTimedMeterSchedule().get(this);
    
    BNumericSchedule rateSched = sched.getRatePerHourSchedule();
    
    BAbsTime time = startTime;
    BAbsTime startingPoint = time;
    BAbsTime nextStopPoint = time.nextDay();
    BAbsTime endTimePoint = endTime;
    
    double inHoursConsumption = 0.0;
    double inHoursCost = 0.0;
    double outHoursRate = 0.0;
    double outHoursConsumption = 0.0;
    
    // The schedule's default output is the out-of-hours rate. A null status leaves it at 0, which
    // later makes the out-of-hours charge 0.
    BStatus outHoursRateStatus = rateSched.getDefaultOutput().getStatus();
    if (!outHoursRateStatus.isNull())
        outHoursRate =
          rateSched.getDefaultOutput().getValue();
    
    // walk the schedule one day at a time
    while (time.isBefore(endTimePoint))
    {

      BAbsTime prevStartPoint = startingPoint;
      BAbsTime currStartPoint = startingPoint;

      double outOfHoursStatusValue = 0.0;
      
      while (true)
      {
        prevStartPoint = currStartPoint;
        // Each pass takes the next event, so [prevStartPoint, currStartPoint) is one span with a
        // constant output. The loop ends when no event is left or the event reaches the next day
        // boundary.
        currStartPoint = rateSched.nextEvent(currStartPoint);
        
        if (currStartPoint == null)
          break;
        
        if (currStartPoint.isAfter(nextStopPoint) 
            || currStartPoint.equals(nextStopPoint))
          break;        
        
        BStatus s = rateSched.getOutput(prevStartPoint).getStatus();

        if (!s.isNull())
        {
          // Effective spans count as in hours and are charged at the output at the span's start,
          // and only if they exceed 0.001. Spans that are not effective are added to out-of-hours
          // usage whatever their size and are priced later at the default rate.
          if (rateSched.isEffective(prevStartPoint))
          {
            double v = processConsumptionData(meterRec, 
              util.getConsumptionValue(prevStartPoint, currStartPoint, lex));
            //Only add it if it is not 0

            if (v > 0.001)//let us ignore small values for now
            {
              inHoursConsumption += v;                          
              inHoursCost += (v *  ((BStatusNumeric)rateSched.getOutput(prevStartPoint)).getValue());
            }
          }
          else
          {
            outOfHoursStatusValue = processConsumptionData(meterRec, 
              util.getConsumptionValue(prevStartPoint, currStartPoint, lex));
            outHoursConsumption += outOfHoursStatusValue; 
          }
        }
      }
      
      {
        // The remaining span, from the day's last event to this midnight value, is filed the same
        // way. When the day has no event, prevStartPoint is still startingPoint.
        BAbsTime midnight = BAbsTime.make(startingPoint, BTime.MIDNIGHT);
        //at this point we are at the beginning of a time period, so we are good!!!
        BStatus s = rateSched.getOutput(prevStartPoint).getStatus();
        
        if (!s.isNull())
        {
          if (rateSched.isEffective(prevStartPoint))
          {
            double v = processConsumptionData(meterRec, 
              util.getConsumptionValue(prevStartPoint, midnight,lex)); 

            //Only add it if it is not 0
            
            if (v > 0.001)//let us ignore small values for now
            {
              inHoursConsumption += v;
              inHoursCost += (v * ((BStatusNumeric)rateSched.getOutput(prevStartPoint)).getValue());
            }
          }
          else
          {
            outOfHoursStatusValue = processConsumptionData(meterRec, 
              util.getConsumptionValue(prevStartPoint, midnight, lex));
            outHoursConsumption += outOfHoursStatusValue;
          }
        }
      }
      
      startingPoint = nextStopPoint;      
      nextStopPoint = nextStopPoint.nextDay();
      time = time.nextDay();
    }    
    
    double inHoursRate = 0.0;
    
    // The in-hours rate is a usage-weighted average. For example, 10 units at 0.2 and 30 units at
    // 0.1 cost 5 over 40 units, giving 0.125. With no usage the division is skipped and the rate
    // stays 0.
    if (inHoursConsumption > 0.0)
      inHoursRate = inHoursCost / inHoursConsumption;
    
    // setInHoursCost and setOutHoursCost receive rates, while the charge setters receive totals.
    meterRec.setInHoursCost(inHoursRate);
    meterRec.setRecordedInHoursUsed(inHoursConsumption);
    meterRec.setRecordedInHoursCharge(inHoursCost);
    
    double outHoursCost = 0.0;
    
    // For example, a rate of 0.05 and 200 units out of hours give a charge of 10.
    if (outHoursRate > 0)
      outHoursCost = (outHoursRate * outHoursConsumption);
    
    meterRec.setOutHoursCost(outHoursRate);
    meterRec.setRecordedOutHoursUsed(outHoursConsumption);
    meterRec.setRecordedOutHoursCharge(outHoursCost);
    
    //at this point the overall history record is set.
    // Let's do a remorbid thing to determine what the
    // first and last readings were
    BHistoryService hs = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    
    BIHistory hist = hs.getDatabase().getHistory(getHistoryId());
    
    // A reading is looked up only when processConsumptionData recorded a timestamp, otherwise the
    // value stays NaN.
    if (meterRec.getFirstDateTime() != BAbsTime.NULL)
    {
      firstValue = util.getReferenceRecord(hist, meterRec.getFirstDateTime()).getValue();
    }
  
    if (meterRec.getLastDateTime() != BAbsTime.NULL)
    {
      lastValue = util.getReferenceRecord(hist, meterRec.getLastDateTime()).getValue();
    }
    
    BFacets fac = BFacets.make("firstReading", BDouble.make(firstValue),
                               "lastReading", BDouble.make(lastValue));
    
    
    // The readings are merged into the record's existing data facets.
    meterRec.setData(BFacets.make(meterRec.getData(), fac));
    
    data.addMeterRecord(meterRec);    
  }
  
  /**
   * Returns the consumption value for this data.
   */
  private double processConsumptionData(BMeterHistoryRecord meterRec, 
    ConsumptionData consData)
  {
    // Only values above 0.001 move the timestamps. The first is set once and the last is
    // overwritten each time, so with spans processed in time order they mark the earliest and
    // latest spans with usage.
    double v = consData.getCalcValue();
    
    if (v > 0.001)
    {
      if (meterRec.getFirstDateTime().isNull())
        meterRec.setFirstDateTime(consData.getFirstDateTime());
      
      meterRec.setLastDateTime(consData.getLastDateTime());
    }
    
    return v;
  }
}
