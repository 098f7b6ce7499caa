package com.tridium.niagaratenantbilling.meter;

import com.tridium.niagaratenantbilling.BTenantBillingStatusEnabledComponent;
import com.tridium.niagaratenantbilling.enums.BMeterType;
import com.tridium.niagaratenantbilling.invoice.InvoiceHistoryData;
import com.tridium.niagaratenantbilling.template.BTemplate;
import com.tridium.niagaratenantbilling.ui.dynamicpx.BDynamicPxHistoryView;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.niagaratenantbilling.utility.BUtility;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * Tenant Billing Meter Component.  All meter subclasses will extend this class.
 */
public abstract class BMeter
        extends BTenantBillingStatusEnabledComponent {
    /**
     * Slot for the description of the meter.
     *
     * @see #getDescription
     * @see #setDescription
     */
    public static final Property description = newProperty(0, "", null);

    /**
     * Get the description of the meter.
     *
     * @return description of the meter
     * @see #description
     */
    public String getDescription() {
        return getString(description);
    }

    /**
     * Set the description slot.
     *
     * @see #description
     */
    public void setDescription(String val) {
        setString(description, val, null);
    }

    /**
     * Slot for the Reference.  This will be used to display information on the invoice.
     *
     * @see #getReference
     * @see #setReference
     */
    public static final Property reference = newProperty(0, BFormat.make("%meterType.tag%"), null);

    /**
     * Get the Reference property.  This will be used to display information on the invoice.
     *
     * @return the reference property.
     * @see #reference
     */
    public BFormat getReference() {
        // The default format shows the tag of the meter's type.
        return (BFormat) get(reference);
    }

    /**
     * Set the reference property.  This will be used to display information on the invoice.
     *
     * @see #reference
     */
    public void setReference(BFormat val) {
        set(reference, val, null);
    }

    /**
     * Slot for the meterType
     *
     * @see #getMeterType
     * @see #setMeterType
     */
    public static final Property meterType = newProperty(0, BMeterType.electric, null);

    /**
     * Get the type of meter.  This is an enum which will be used in accumulation of usage.
     *
     * @return the meter type.
     * @see #meterType
     */
    public BMeterType getMeterType() {
        // The default is electric.
        return (BMeterType) get(meterType);
    }

    /**
     * Set the enum for the meterType.
     *
     * @see #meterType
     */
    public void setMeterType(BMeterType val) {
        set(meterType, val, null);
    }

    /**
     * Slot for the history id of the meter.
     *
     * @see #getHistoryId
     * @see #setHistoryId
     */
    public static final Property historyId = newProperty(0, BHistoryId.NULL,
            BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:HistorySelectionFE")));

    /**
     * Get the historyId property.
     *
     * @return the historyId property.
     * @see #historyId
     */
    public BHistoryId getHistoryId() {
        // The default is BHistoryId.NULL until a history is chosen. getConsumptionValue throws if
        // the id resolves to no history.
        return (BHistoryId) get(historyId);
    }

    /**
     * Set the historyId property.
     *
     * @see #historyId
     */
    public void setHistoryId(BHistoryId val) {
        set(historyId, val, null);
    }

    /**
     * Slot for the checkData property. Check data flag.
     *
     * @see #getCheckData
     * @see #setCheckData
     */
    public static final Property checkData = newProperty(0, true, null);

    /**
     * Get the checkData property. Check data flag.
     *
     * @return the checkData property.
     * @see #checkData
     */
    public boolean getCheckData() {
        return getBoolean(checkData);
    }

    /**
     * Set the checkData property. Check data flag.
     *
     * @see #checkData
     */
    public void setCheckData(boolean val) {
        setBoolean(checkData, val, null);
    }

    /**
     * Slot for the checkDataIntervalDeadband property. Deadband.  By default, it is 30 seconds.
     *
     * @see #getCheckDataIntervalDeadband
     * @see #setCheckDataIntervalDeadband
     */
    public static final Property checkDataIntervalDeadband = newProperty(0, BRelTime.makeSeconds(30),
            BFacets.make("min", BRelTime.make(0L)));

    /**
     * Get the checkDataIntervalDeadband property. Deadband.
     *
     * @return the checkDataIntervalDeadband property.
     * @see #checkDataIntervalDeadband
     */
    public BRelTime getCheckDataIntervalDeadband() {
        // The property facet limits the deadband to zero or more. The default is 30 seconds.
        return (BRelTime) get(checkDataIntervalDeadband);
    }

    /**
     * Set the checkDataIntervalDeadband property. Deadband.
     *
     * @see #checkDataIntervalDeadband
     */
    public void setCheckDataIntervalDeadband(BRelTime val) {
        set(checkDataIntervalDeadband, val, null);
    }

    /**
     * Slot for the allowNegativeUsage property. Flag indicating to allow negative usage.  this can happen if the meter
     * is rebooted or some event occurs.
     *
     * @see #getAllowNegativeUsage
     * @see #setAllowNegativeUsage
     */
    public static final Property allowNegativeUsage = newProperty(0, false, null);

    /**
     * Get the allowNegativeUsage property.. Flag indicating to allow negative usage.  this can happen if the meter
     * is rebooted or some event occurs.
     *
     * @return the allowNegativeUsage property.
     * @see #allowNegativeUsage
     */
    public boolean getAllowNegativeUsage() {
        // This flag is passed to HistoryQueryUtil by subclasses. getConsumptionValue does not read
        // it.
        return getBoolean(allowNegativeUsage);
    }

    /**
     * Set the allowNegativeUsage property.. Flag indicating to allow negative usage.  this can happen if the meter
     * is rebooted or some event occurs.
     *
     * @see #allowNegativeUsage
     */
    public void setAllowNegativeUsage(boolean val) {
        setBoolean(allowNegativeUsage, val, null);
    }

    /**
     * Slot for the ignoreHiddenRecs property. Flag indicating to ignore records that are hidden.
     *
     * @see #getIgnoreHiddenRecs
     * @see #setIgnoreHiddenRecs
     */
    public static final Property ignoreHiddenRecs = newProperty(0, true, null);

    /**
     * Get the ignoreHiddenRecs property. Flag indicating to ignore records that are hidden.
     *
     * @return the ignoreHiddenRecs property.
     * @see #ignoreHiddenRecs
     */
    public boolean getIgnoreHiddenRecs() {
        return getBoolean(ignoreHiddenRecs);
    }

    /**
     * Set the ignoreHiddenRecs property. Flag indicating to ignore records that are hidden.
     *
     * @see #ignoreHiddenRecs
     */
    public void setIgnoreHiddenRecs(boolean val) {
        setBoolean(ignoreHiddenRecs, val, null);
    }

    /**
     * Slot for the statusFilter property. Status Filter.
     *
     * @see #getStatusFilter
     * @see #setStatusFilter
     */
    public static final Property statusFilter = newProperty(0, BStatus.make(BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN | BStatus.STALE | BStatus.NULL),
            null);

    /**
     * Get the statusFilter property. Status Filter
     *
     * @return the statusFilter property.
     * @see #statusFilter
     */
    public BStatus getStatusFilter() {
        // By default, the status bits disabled, fault, down, stale and null are set. The value is
        // passed to HistoryQueryUtil by subclasses.
        return (BStatus) get(statusFilter);
    }

    /**
     * Set the statusFilter property. Status Filter
     *
     * @see #statusFilter
     */
    public void setStatusFilter(BStatus val) {
        set(statusFilter, val, null);
    }

    /**
     * Slot for the historyChart property. It holds the History Chart View.
     *
     * @see #getHistoryChart
     * @see #setHistoryChart
     */
    public static final Property historyChart = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistoryChart", BPermissions.operatorRead), null);

    /**
     * Get the historyChart property. It holds the History Chart View.
     *
     * @return the historyChart property.
     * @see #historyChart
     */
    public BDynamicPxHistoryView getHistoryChart() {
        return (BDynamicPxHistoryView) get(historyChart);
    }

    /**
     * Set the historyChart property. It holds the History Chart View.
     *
     * @see #historyChart
     */
    public void setHistoryChart(BDynamicPxHistoryView val) {
        set(historyChart, val, null);
    }


    /**
     * Slot for the historyTable property. It holds the History Table View.
     *
     * @see #getHistoryTable
     * @see #setHistoryTable
     */
    public static final Property historyTable = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistoryTable", BPermissions.operatorRead), null);

    /**
     * Get the historyTable property. It holds the History Table View.
     *
     * @return the historyTable property.
     * @see #historyTable
     */
    public BDynamicPxHistoryView getHistoryTable() {
        return (BDynamicPxHistoryView) get(historyTable);
    }

    /**
     * Set the historyTable property. It holds the History Table View.
     *
     * @see #historyTable
     */
    public void setHistoryTable(BDynamicPxHistoryView val) {
        set(historyTable, val, null);
    }

    /**
     * Slot for the collectionTable property. It holds the Collection Table View.
     *
     * @see #getCollectionTable
     * @see #setCollectionTable
     */
    public static final Property collectionTable = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("CollectionTable", BPermissions.operatorRead), null);

    /**
     * Get the collectionTable property. It holds the Collection Table View.
     *
     * @return the collectionTable property.
     * @see #collectionTable
     */
    public BDynamicPxHistoryView getCollectionTable() {
        return (BDynamicPxHistoryView) get(collectionTable);
    }

    /**
     * Set the collectionTable property. It holds the Collection Table View.
     *
     * @see #collectionTable
     */
    public void setCollectionTable(BDynamicPxHistoryView val) {
        set(collectionTable, val, null);
    }

    /**
     * Slot for the historySummaryView property. It holds the History Summary View.
     *
     * @see #getHistorySummaryView
     * @see #setHistorySummaryView
     */
    public static final Property historySummaryView = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistorySummaryView", BPermissions.operatorRead), null);

    /**
     * Get the historySummaryView property. It holds the History Summary View.
     *
     * @return the historySummaryView property.
     * @see #historySummaryView
     */
    public BDynamicPxHistoryView getHistorySummaryView() {
        return (BDynamicPxHistoryView) get(historySummaryView);
    }

    /**
     * Set the historySummaryView property. It holds the History Summary View.
     *
     * @see #historySummaryView
     */
    public void setHistorySummaryView(BDynamicPxHistoryView val) {
        set(historySummaryView, val, null);
    }

    /**
     * Slot for the historyEditor property. It holds the History Editor View.
     *
     * @see #getHistoryEditor
     * @see #setHistoryEditor
     */
    public static final Property historyEditor = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistoryEditor", BPermissions.operatorWrite), null);

    /**
     * Get the historyEditor property. It holds the History Editor View.
     *
     * @return the historyEditor property.
     * @see #historyEditor
     */
    public BDynamicPxHistoryView getHistoryEditor() {
        // Unlike the other hidden views, which need operator read permission, the editor view
        // requires operator write permission.
        return (BDynamicPxHistoryView) get(historyEditor);
    }

    /**
     * Set the historyEditor property. It holds the History Editor View.
     *
     * @see #historyEditor
     */
    public void setHistoryEditor(BDynamicPxHistoryView val) {
        set(historyEditor, val, null);
    }

    /**
     * Type for Meter.
     */
    public static final Type TYPE = Sys.loadType(BMeter.class);

    @Override
    public Type getType() {
        return TYPE;
    }

    /**
     * Only allow the meter to have a utility, template or meter group as a parent.
     *
     * @param parent parent component we are testing against.
     * @return true if it's an legal component.
     */
    public boolean isParentLegal(BComponent parent) {
        // Any other parent, including null, is rejected. Subclasses inherit this rule unless they
        // override it.
        boolean legal = false;
        if (parent instanceof BUtility ||
                parent instanceof BTemplate ||
                parent instanceof BMeterGroup) {
            legal = true;
        }
        return legal;
    }

    /**
     * Get the icon for this type.
     *
     * @see javax.baja.sys.BObject#getIcon
     */
    public BIcon getIcon() {
        return icon;
    }

    /**
     * icon.
     */
    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/meter.png");

    /**
     * Move the property sheet to the top of the agent list.
     */
    protected AgentList doAgents(AgentList list, Context context) {
        // The superclass builds the list first, then the property sheet is moved to the top so it
        // becomes the default view.
        AgentList agents = super.doAgents(list, context);
        agents.toTop("workbench:PropertySheet");
        return agents;
    }

    /**
     * Calculate the invoice data.
     *
     * @param invoiceData the invoices history data structure. Invoice data is accumlated and stored in here.
     * @param fromTime    Starting Date. Original date set by user - not later than startDate
     * @param toTime      Ending Date. Original date set by user - not later than endDate adjusted for 24 hrs
     * @param percentage  Percentage of Utility this meter occupies
     * @param lex         Language used by the job.
     * @throws Exception on Error
     */
    public abstract void calcInvoiceData(InvoiceHistoryData invoiceData, BAbsTime fromTime, BAbsTime toTime,
                                         double percentage, Lexicon lex)
            throws Exception;

    /**
     * Calculate the utility consumption
     *
     * @param startDate starting date
     * @param endDate   ending date
     * @param lex       Lexicon
     * @return consumption
     * @throws Exception Exception
     */
    public double getConsumptionValue(BAbsTime startDate, BAbsTime endDate, Lexicon lex) throws Exception {

        // NEGATIVE_INFINITY marks "no reading found". NULL dates mark the same for the timestamps.
        BAbsTime firstDate = BAbsTime.NULL;
        double firstValue = Double.NEGATIVE_INFINITY;
        BAbsTime lastDate = BAbsTime.NULL;
        double lastValue = Double.NEGATIVE_INFINITY;

        // OK, pick up the real data for first and last date and value
        BIHistory history =
                ((BHistoryService) Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(getHistoryId());
        // A history id that resolves to no history, such as the default BHistoryId.NULL, fails
        // here with the id in the message.
        if (history == null) {
            throw new Exception(lex.getText("meter.consumption.error.unresolvedMeterHistory") + ": " + getHistoryId());
        }

        // query from one day before the start date
        BAbsTime beforeStartDate = startDate.subtract(BRelTime.DAY);
        // The guard avoids building the trace strings when tracing is off.
        if (TenantBillingToolkit.log.isTraceOn()) {
            TenantBillingToolkit.log.trace("History query start: " + beforeStartDate + " end: " + endDate);
        }
        // The query starts one day before startDate, so a record from just before the period can
        // serve as the opening reading. This query applies none of the meter's statusFilter,
        // ignoreHiddenRecs or checkData settings.
        BITable table = history.timeQuery(beforeStartDate, endDate).toTable();
        ColumnList columns = table.getColumns();
        Column timeCol = columns.get("timestamp");
        Column valCol = columns.get("value");
        // Consumption can only be computed from histories that have both timestamp and value
        // columns.
        if (timeCol == null || valCol == null) {
            throw new Exception(lex.getText("meter.consumption.error.invalidcolumns") + ": " + getHistoryId());
        }
        // The cursor is closed even if reading a row throws.
        TableCursor cursor = (TableCursor) table.cursor();
        BAbsTime previousTime = BAbsTime.NULL;
        try {
            while (cursor.next()) {
                // At the first record strictly after startDate, the previous record becomes the
                // opening reading. A record exactly at startDate therefore counts as the opening
                // reading. If the first record returned is already after startDate, no opening
                // reading is set and the method returns 0.
                BAbsTime currentTime = ((BAbsTime) cursor.get(timeCol));
                // At the first record after the start date, the previous record
                // is taken as the starting reading.
                if (currentTime.isAfter(startDate)
                        && firstDate.isNull()
                        && lastDate.isNull() == false) {
                    firstDate = lastDate;
                    firstValue = lastValue;
                }
                // When the loop ends, lastDate and lastValue hold the last record the query
                // returned.
                lastDate = currentTime;
                lastValue = cursor.getDouble(valCol);
            }
        } finally {
            cursor.close();
        }
        if (TenantBillingToolkit.log.isTraceOn()) {
            TenantBillingToolkit.log.trace("Calculating consumption: Start date: " + firstDate + " and value: " + firstValue);
            TenantBillingToolkit.log.trace("Calculating consumption: End date: " + lastDate + " and value: " + lastValue);
        }

        // A drop in the reading throws. This check does not consult allowNegativeUsage. It runs
        // before the missing-reading checks, but a NEGATIVE_INFINITY opening value can never
        // trigger it.
        if (firstValue > lastValue) {
            throw new Exception(lex.getText("meter.consumption.error.incorrecthistory"));
        }

        // return the delta
        if (firstValue == Double.NEGATIVE_INFINITY) {
            // we're missing the first one
            return 0;
        }

        if (lastValue == Double.NEGATIVE_INFINITY) {
            // we're missing the last one.
            return 0;
        }

        // The result is the difference between cumulative readings. For example, 1200.5 minus
        // 1150.0 gives 50.5.
        return lastValue - firstValue;
    }

    /**
     * Get the display tag of the meter type.
     *
     * @return the meter type as a string
     */
    public String getMeterTypeName() {
        // A null context gives the display tag without a caller-specific context.
        return getMeterType().getDisplayTag(null);
    }
}
