package com.tridium.niagaratenantbilling.meter;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;
import com.tridium.niagaratenantbilling.invoice.InvoiceHistoryData;

import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Flat Rate Meter.  Will provide a simple way for a user to add a flat rate to a billing summary
 *
 */
public final class BFlatRateMeter
        extends BMeter {
    /**
     * Slot for the Rate in the meter.
     *
     * @see #getUtilityRate
     * @see #setUtilityRate
     */
    public static final Property utilityRate = newProperty(0, new BStatusNumeric(1),
            BFacets.make("min", BDouble.make(0.0001), "precision", BInteger.make(4),
                    "fieldEditor", BString.make("niagaraTenantBilling:StatusNumericFE")));

    /**
     * Get the Rate in the meter.
     *
     * @return the Rate in the meter.
     * @see #utilityRate
     */
    public final BStatusNumeric getUtilityRate() {
        return (BStatusNumeric) get(utilityRate);
    }

    /**
     * Set the Rate in the meter.
     *
     * @see #utilityRate
     */
    public final void setUtilityRate(BStatusNumeric v) {
        set(utilityRate, v, null);
    }

    /**
     * Type for BFlatRateMeter.
     */
    public static final Type TYPE = Sys.loadType(BFlatRateMeter.class);

    @Override
    public final Type getType() {
        return TYPE;
    }

    /**
     * Calculate the invoice data.
     * @param invoiceData The Invoice history data object in which the total amount is accumulated.
     * @param fromTime Starting Date. Original date set by user - not later than startDate
     * @param toTime Ending Date. Original date set by user - not later than endDate adjusted for 24 hrs
     * @param percentage Percentage of Utility this meter occupies
     * @param lex Language used by the job.
     * @throws Exception on Error
     */
    public final void calcInvoiceData(InvoiceHistoryData invoiceData, BAbsTime fromTime, BAbsTime toTime,
                                 double percentage, Lexicon lex) throws Exception {

        // The query window runs from fromTime to one day after toTime. The meter's filter settings
        // are passed to HistoryQueryUtil here.
        HistoryQueryUtil commonQuery = new HistoryQueryUtil(
               fromTime, toTime.nextDay(), this.getHistoryId(),
               this.getCheckData(), this.getCheckDataIntervalDeadband(),
               this.getStatusFilter(), this.getIgnoreHiddenRecs(),
               this.getAllowNegativeUsage(),lex);

        // detect possible error
        ConsumptionData consumptionData = commonQuery.getConsumptionValue(fromTime, toTime, lex);

        BMeterHistoryRecord mHistoryRecord = new BMeterHistoryRecord();

        mHistoryRecord.setMeterOrd(this.getHandleOrd());
        // A flat-rate meter records its rate as the in-hours cost. All usage is booked as
        // in-hours.
        mHistoryRecord.setInHoursCost(this.getUtilityRate().getValue());
        // The usage is stored unrounded. Only the charge below is rounded.
        mHistoryRecord.setRecordedInHoursUsed(consumptionData.getCalcValue());
        // round to the meter usage precision configured on the billing service
        BTenantBillingService tService = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);
        // The precision comes from the billing service's invoice settings and is read on every
        // call.
        double prec = tService.getInvoices().getMeterUsagePrecision();
        double roundDec = Math.pow(10, prec);
        // calculate the charge
        double charge = consumptionData.getCalcValue() * this.getUtilityRate().getValue();
        // For example, with a precision of 2 and a charge of 12.3456, round(1234.56) gives 1235,
        // which divides back to 12.35.
        long roundedCharge = Math.round(charge * roundDec);

        mHistoryRecord.setRecordedInHoursCharge(roundedCharge / roundDec);
        mHistoryRecord.setValueFacets(commonQuery.getValueFacets());
        // The percentage is stored on the record. It is not applied to the charge computed here.
        mHistoryRecord.setPercentage(percentage);
        mHistoryRecord.setFirstDateTime(consumptionData.getFirstDateTime());
        mHistoryRecord.setLastDateTime(consumptionData.getLastDateTime());

        BIHistory hist = ((BHistoryService) Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(getHistoryId());
        // The readings are looked up again at the first and last timestamps chosen by the
        // consumption query, so they match the period that was billed.
        double firstReading = commonQuery.getReferenceRecord(hist, consumptionData.getFirstDateTime())
                .getValue();
        double lastReading = commonQuery.getReferenceRecord(hist, consumptionData.getLastDateTime())
                .getValue();

        BFacets facets = BFacets.make("firstReading", BDouble.make(firstReading),
                "lastReading", BDouble.make(lastReading));
        // The first and last readings are merged into the record's existing data facets.
        mHistoryRecord.setData(BFacets.make(mHistoryRecord.getData(), facets));

        // add the MeterHistoryRecord to the InvoiceHistoryRecord
        invoiceData.addMeterRecord(mHistoryRecord);
    }
}
