package com.tridium.niagaratenantbilling.autobilling;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleMonthlyOption;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.BPxView;
import javax.baja.collection.BICollection;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

/**
 * Holds a trigger schedule linked to runAsyncProfile. Each firing submits a copy of the stored
 * job, with one step per contract of every tenant that uses this profile.
 */
public final class BAutoBillingProfile
  extends BTenantBillingComponent
{
  /*
  * BAutoBillingProfile: A component that defines information needed
  *                      to run auto invoicing.
  */

//region Properties

  //region Property "schedule"

  /**
   * Slot for the {@code schedule} property.
   * @see #getSchedule
   * @see #setSchedule
   */
  public static final Property schedule = newProperty(Flags.HIDDEN, makeSchedule(), null);

  /**
   * Get the {@code schedule} property.
   * @see #schedule
   */
  public final BTriggerSchedule getSchedule() { return (BTriggerSchedule)get(schedule); }

  /**
   * Set the {@code schedule} property.
   * @see #schedule
   */
  public final void setSchedule(BTriggerSchedule v) { set(schedule, v, null); }

  //endregion Property "schedule"

  //region Property "advancedScheduleView"

  /**
   * Slot for the {@code advancedScheduleView} property.
   * @see #getAdvancedScheduleView
   * @see #setAdvancedScheduleView
   */
  public static final Property advancedScheduleView = newProperty(Flags.HIDDEN, new BPxView(BOrd.make("module://niagaraTenantBilling/res/autoBillingProfileScheduleView.px")), null);

  /**
   * Get the {@code advancedScheduleView} property.
   * @see #advancedScheduleView
   */
  public final BPxView getAdvancedScheduleView() { return (BPxView)get(advancedScheduleView); }

  /**
   * Set the {@code advancedScheduleView} property.
   * @see #advancedScheduleView
   */
  public final void setAdvancedScheduleView(BPxView v) { set(advancedScheduleView, v, null); }

  //endregion Property "advancedScheduleView"

  //region Property "scheduleOption"

  /**
   * Slot for the {@code scheduleOption} property.
   * @see #getScheduleOption
   * @see #setScheduleOption
   */
  public static final Property scheduleOption = newProperty(Flags.HIDDEN, BAutoBillingScheduleOption.autoBillingScheduleNone, null);

  /**
   * Get the {@code scheduleOption} property.
   * @see #scheduleOption
   */
  public final BAutoBillingScheduleOption getScheduleOption() { return (BAutoBillingScheduleOption)get(scheduleOption); }

  /**
   * Set the {@code scheduleOption} property.
   * @see #scheduleOption
   */
  public final void setScheduleOption(BAutoBillingScheduleOption v) { set(scheduleOption, v, null); }

  //endregion Property "scheduleOption"

  //region Property "advancedScheduleViewEnabled"

  /**
   * Slot for the {@code advancedScheduleViewEnabled} property.
   * @see #getAdvancedScheduleViewEnabled
   * @see #setAdvancedScheduleViewEnabled
   */
  public static final Property advancedScheduleViewEnabled = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the {@code advancedScheduleViewEnabled} property.
   * @see #advancedScheduleViewEnabled
   */
  public final boolean getAdvancedScheduleViewEnabled() { return getBoolean(advancedScheduleViewEnabled); }

  /**
   * Set the {@code advancedScheduleViewEnabled} property.
   * @see #advancedScheduleViewEnabled
   */
  public final void setAdvancedScheduleViewEnabled(boolean v) { setBoolean(advancedScheduleViewEnabled, v, null); }

  //endregion Property "advancedScheduleViewEnabled"

  //region Property "scheduleMonthlyOption"

  /**
   * Slot for the {@code scheduleMonthlyOption} property.
   * @see #getScheduleMonthlyOption
   * @see #setScheduleMonthlyOption
   */
  public static final Property scheduleMonthlyOption = newProperty(Flags.HIDDEN, BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday, null);

  /**
   * Get the {@code scheduleMonthlyOption} property.
   * @see #scheduleMonthlyOption
   */
  public final BAutoBillingScheduleMonthlyOption getScheduleMonthlyOption() { return (BAutoBillingScheduleMonthlyOption)get(scheduleMonthlyOption); }

  /**
   * Set the {@code scheduleMonthlyOption} property.
   * @see #scheduleMonthlyOption
   */
  public final void setScheduleMonthlyOption(BAutoBillingScheduleMonthlyOption v) { set(scheduleMonthlyOption, v, null); }

  //endregion Property "scheduleMonthlyOption"

  //region Property "scheduleMonthlyLastWeekdayDay"

  /**
   * Slot for the {@code scheduleMonthlyLastWeekdayDay} property.
   * @see #getScheduleMonthlyLastWeekdayDay
   * @see #setScheduleMonthlyLastWeekdayDay
   */
  public static final Property scheduleMonthlyLastWeekdayDay = newProperty(Flags.HIDDEN, BWeekday.sunday, null);

  /**
   * Get the {@code scheduleMonthlyLastWeekdayDay} property.
   * @see #scheduleMonthlyLastWeekdayDay
   */
  public final BWeekday getScheduleMonthlyLastWeekdayDay() { return (BWeekday)get(scheduleMonthlyLastWeekdayDay); }

  /**
   * Set the {@code scheduleMonthlyLastWeekdayDay} property.
   * @see #scheduleMonthlyLastWeekdayDay
   */
  public final void setScheduleMonthlyLastWeekdayDay(BWeekday v) { set(scheduleMonthlyLastWeekdayDay, v, null); }

  //endregion Property "scheduleMonthlyLastWeekdayDay"

  //region Property "scheduleMonthlyDayNumber"

  /**
   * Slot for the {@code scheduleMonthlyDayNumber} property.
   * @see #getScheduleMonthlyDayNumber
   * @see #setScheduleMonthlyDayNumber
   */
  public static final Property scheduleMonthlyDayNumber = newProperty(Flags.HIDDEN, 1, BFacets.make(BFacets.make("min", BInteger.make(1)), "max", BInteger.make(32)));

  /**
   * Get the {@code scheduleMonthlyDayNumber} property.
   * @see #scheduleMonthlyDayNumber
   */
  public final int getScheduleMonthlyDayNumber() { return getInt(scheduleMonthlyDayNumber); }

  /**
   * Set the {@code scheduleMonthlyDayNumber} property.
   * @see #scheduleMonthlyDayNumber
   */
  public final void setScheduleMonthlyDayNumber(int v) { setInt(scheduleMonthlyDayNumber, v, null); }

  //endregion Property "scheduleMonthlyDayNumber"

  //region Property "job"

  /**
   * Slot for the {@code job} property.
   * @see #getJob
   * @see #setJob
   */
  public static final Property job = newProperty(Flags.HIDDEN, new BInvoiceGeneratorJob(), null);

  /**
   * Get the {@code job} property.
   * @see #job
   */
  public final BInvoiceGeneratorJob getJob() { return (BInvoiceGeneratorJob)get(job); }

  /**
   * Set the {@code job} property.
   * @see #job
   */
  public final void setJob(BInvoiceGeneratorJob v) { set(job, v, null); }

  //endregion Property "job"

  //region Action "runAsyncProfile"

  /**
   * Slot for the {@code runAsyncProfile} action.
   * @see #runAsyncProfile()
   */
  public static final Action runAsyncProfile = newAction(Flags.HIDDEN | Flags.ASYNC, null);

  /**
   * Invoke the {@code runAsyncProfile} action.
   * @see #runAsyncProfile
   */
  public final void runAsyncProfile() { invoke(runAsyncProfile, null, null); }

  //endregion Action "runAsyncProfile"

  //region Action "runProfile"

  /**
   * Slot for the {@code runProfile} action.
   * @see #runProfile()
   */
  public static final Action runProfile = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code runProfile} action.
   * @see #runProfile
   */
  public final BOrd runProfile() { return (BOrd)invoke(runProfile, null, null); }

  //endregion Action "runProfile"

  //region Action "generateProfileReport"

  /**
   * Slot for the {@code generateProfileReport} action.
   * @see #generateProfileReport()
   */
  public static final Action generateProfileReport = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code generateProfileReport} action.
   * @see #generateProfileReport
   */
  public final BString generateProfileReport() { return (BString)invoke(generateProfileReport, null, null); }

  //endregion Action "generateProfileReport"

  //region Type

  @Override
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAutoBillingProfile.class);

//endregion Properties

  private static final BTriggerSchedule makeSchedule()
  {
    return new BTriggerSchedule();
  }

  ////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////

  @Override
  public final void started() throws Exception
  {
    // Each schedule trigger invokes runAsyncProfile, which post() moves onto the billing service's
    // worker.
    this.linkTo(this.getSchedule(), BTriggerSchedule.trigger, runAsyncProfile);
    boolean isCustom = false;

    // The advanced view flag mirrors whether the option is custom. It is recomputed here because
    // changed() ignores edits made before the component is running.
    if(this.getScheduleOption() == BAutoBillingScheduleOption.autoBillingScheduleCustom)
    {
      isCustom = true;
    }

    this.setAdvancedScheduleViewEnabled(isCustom);
  }

  @Override
  public final boolean isParentLegal(BComponent component)
  {
    // Profiles may only live inside a group, including that group's defaultAutoBillingProfile
    // slot.
    return component instanceof BAutoBillingGroup;
  }

  ////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////
  @Override
  public final BIcon getIcon()
  {
    return icon;
  }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/profileGroup.png");

  @Override
  public final IFuture post(Action action, BValue arg, Context cx)
  {
    // Only the scheduled action is rerouted, and the caller gets a null future. The billing
    // service must be registered, or the cast result is dereferenced as null.
    if (action == runAsyncProfile)
    {
      // Scheduled runs are executed on the billing service's worker thread
      BTenantBillingService service = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);
      service.getWorker().post(new Invocation(this, action, arg, cx));
      return null;
    }

    return super.post(action, arg, cx);
  }

  @Override
  public final void changed(Property property, Context context)
  {
    // Changes made before start are skipped. started() sets the flag from the stored option.
    if (isRunning() != true) { return; }

    if (property == scheduleOption)
    {
      boolean isCustom = false;

      if(this.getScheduleOption() == BAutoBillingScheduleOption.autoBillingScheduleCustom)
      {
        isCustom = true;
      }

      this.setAdvancedScheduleViewEnabled(isCustom);
    }
  }

  public final void doRunAsyncProfile()
  {
    if(TenantBillingToolkit.log.isTraceOn())
    {
      StringBuffer msg = new StringBuffer();
      msg.append("About to run profile from schedule: ");
      msg.append(this.getName());

      TenantBillingToolkit.log.trace(msg.toString());
    }

    // Runs the job submission synchronously on the worker thread. The returned ord is not used.
    this.runProfile();
  }

  public final BOrd doRunProfile(Context cx)
  {
    if(TenantBillingToolkit.log.isTraceOn())
    {
      StringBuffer msg = new StringBuffer();
      msg.append("Running profile: ");
      msg.append(this.getName());

      TenantBillingToolkit.log.trace(msg.toString());
    }

    // Update the job
    BInvoiceGeneratorJob theJob = this.getJob();
    // The window slides on each run: the previous end becomes the new start. If the last run ended
    // at T1 and this one runs at T2, the job covers T1 to T2, and the next run starts from T2. The
    // stored job is moved forward before submit, even if submit fails.
    theJob.setStartDate(theJob.getEndDate());
    theJob.setEndDate(BAbsTime.now());

    // Steps go onto the copy, so the stored job never builds up steps across runs.
    BInvoiceGeneratorJob theNewJob  = (BInvoiceGeneratorJob)theJob.newCopy();

    // Add in the steps
    BContract[] contracts = this.getContractsForProfile();

    for(int i = 0; i < contracts.length; ++i)
    {
      // The trailing "?" makes the add pick a unique slot name for each step.
      theNewJob.add("step?", new BInvoiceGeneratorJobStep(contracts[i].getHandleOrd()));
    }

    // With no matching contracts, a job with no steps is still submitted.
    return theNewJob.submit(cx);
  }

  private final BContract[] getContractsForProfile()
  {
    StringBuffer bql = new StringBuffer();
    bql.append("service:niagaraTenantBilling:TenantBillingService");
    bql.append("|");
    // Matches tenants pointing at this profile directly, or tenants with no profile whose parent
    // points at it. Only one parent level is checked.
    bql.append("bql:select from niagaraTenantBilling:Tenant where autoBillingProfile = '");
    bql.append(this.getHandleOrd());
    bql.append("' or (autoBillingProfile.isNull and parent.autoBillingProfile = '");
    bql.append(this.getHandleOrd());
    bql.append("')");

    // The ord is resolved against this component. The cast assumes the BQL result is a collection.
    BICollection collection = (BICollection) BOrd.make(bql.toString()).get(this);

    Array finalArray = new Array(BContract.class);

    for(Cursor c = collection.cursor(); c.next(); )
    {
      // Every row is a Tenant per the query. Only contracts that are direct children of the tenant
      // are collected.
      BTenant   tenant    = (BTenant)c.get();
      BContract contracts[] = tenant.getChildren(BContract.class);
      finalArray.addAll(contracts);
    }

    // The result is sized to the contracts found, and is empty when no tenant matches.
    return (BContract[]) finalArray.trim();
  }

  public final BString doGenerateProfileReport(Context cx)
  {
    StringBuffer   report = new StringBuffer();
    Lexicon lexicon = Lexicon.make(this.getType().getModule(), cx);

    report.append(lexicon.getText("profileReport.findingTargetContracts"));
    report.append("...");
    report.append("\n");

    BContract[] contracts = this.getContractsForProfile();

    if(contracts.length != 0)
    {
      for(int i = 0; i < contracts.length; ++i)
      {
        report.append(lexicon.getText("profileReport.foundContract"));
        report.append(" -> ");
        // Unescaped so the report shows readable names rather than escaped slot path characters.
        report.append(SlotPath.unescape(contracts[i].toPathString()));
        report.append("\n");
      }
    }
    else
    {
      // The empty case still yields one line, so the report never holds only the heading.
      report.append(lexicon.getText("profileReport.noContractsFound"));
      report.append("\n");
    }

    return BString.make(report.toString());
  }
}
