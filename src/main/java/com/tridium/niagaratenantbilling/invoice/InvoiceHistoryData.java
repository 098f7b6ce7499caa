package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;

import javax.baja.util.Array;

/**
 * The InvoiceHistoryData class
 * This is a container for the Invoice and all the Meters involved in billing.
 */
public final class InvoiceHistoryData {

    /**
     * Get the Invoice Record
     *
     * @return Invoice Record
     */
    public final BInvoiceHistoryRecord getInvoiceRecord() {
        return invoiceRecord;
    }

    /**
     * Set the Invoice Record
     *
     * @param val InvoiceRecord
     */
    public final void setInvoiceRecord(BInvoiceHistoryRecord val) {
        this.invoiceRecord = val;
    }

    /**
     * Add to the meterRecords array.
     *
     * @param record MeterHistoryRecord 
     */
    public final void addMeterRecord(BMeterHistoryRecord record) {
        // Records keep the order in which they are added. Duplicates are not checked.
        meters.add(record);
    }

    /**
     * Get the meterRecords array.
     *
     * @return Array of MeterHistoryRecord
     */
    public final BMeterHistoryRecord[] getMeterRecords() {
        // This cast is valid only because meters was created with BMeterHistoryRecord as its
        // element class.
        return (BMeterHistoryRecord[]) meters.trim();
    }

    /**
     * Package-private constructor.
     */
    InvoiceHistoryData() {
        // There is no invoice record until setInvoiceRecord is called.
        invoiceRecord = null;
        meters = new Array(BMeterHistoryRecord.class);
    }

    private BInvoiceHistoryRecord invoiceRecord;
    private Array meters;
}
