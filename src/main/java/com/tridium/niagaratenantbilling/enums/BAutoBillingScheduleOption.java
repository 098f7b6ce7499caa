package com.tridium.niagaratenantbilling.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Defines auto billing period options.
 *  autoBillingScheduleNone: no auto invoice schedule
 *  autoBillingScheduleMonthly: auto invoice schedule for monthly end of period
 *  autoBillingScheduleCustom: null or custom schedule for end of period
 *
 */
@SuppressWarnings("squid:S116") //field names should match a certain naming convention
public final class BAutoBillingScheduleOption
    extends BFrozenEnum
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
// @formatter:off

  //region -- Declarations

  public static final int AUTO_BILLING_SCHEDULE_NONE = 0;
  /**
   * make(int) selects options by these ordinals, so renumbering them changes which billing option
   * a given ordinal means.
   */
  public static final int AUTO_BILLING_SCHEDULE_MONTHLY = 1;
  public static final int AUTO_BILLING_SCHEDULE_CUSTOM = 2;

  /**
   * None is ordinal 0. It is also the constant whose range the factory methods use to look up
   * every option.
   */
  public static final BAutoBillingScheduleOption autoBillingScheduleNone = new BAutoBillingScheduleOption(AUTO_BILLING_SCHEDULE_NONE);
  public static final BAutoBillingScheduleOption autoBillingScheduleMonthly = new BAutoBillingScheduleOption(AUTO_BILLING_SCHEDULE_MONTHLY);
  public static final BAutoBillingScheduleOption autoBillingScheduleCustom = new BAutoBillingScheduleOption(AUTO_BILLING_SCHEDULE_CUSTOM);

  //endregion Declarations

  //region -- Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAutoBillingScheduleOption.class);

  //endregion Type

  //region -- Factory Methods

  public static final BAutoBillingScheduleOption make(int ordinal)
  { return (BAutoBillingScheduleOption)autoBillingScheduleNone.getRange().get(ordinal, false); }

  /**
   * Looks up by tag name, such as autoBillingScheduleCustom, through the first constant's range,
   * which holds all three options.
   */
  public static final BAutoBillingScheduleOption make(String name)
  { return (BAutoBillingScheduleOption)autoBillingScheduleNone.getRange().get(name);}

  //endregion Factory Methods

  //region -- Constructor

  private BAutoBillingScheduleOption(int ordinal) { super(ordinal); }

  //endregion Constructor
}
