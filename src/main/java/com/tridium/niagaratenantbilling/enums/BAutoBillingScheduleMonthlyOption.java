package com.tridium.niagaratenantbilling.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Defines monthly auto billing options.
 *  autoBillingMonthlyLastWeekday: auto invoice schedule for last non-weekend
 *  autoBillingMonthlyDay: day of month auto invoice schedule
 *
 */
@SuppressWarnings("squid:S116") //field names should match a certain naming convention
public final class BAutoBillingScheduleMonthlyOption extends BFrozenEnum
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
// @formatter:off

  //region -- Declarations

  public static final int AUTO_BILLING_MONTHLY_LAST_WEEKDAY = 0;
  /**
   * make(int) selects options by these ordinals, so renumbering or reordering them changes which
   * option a given ordinal means.
   */
  public static final int AUTO_BILLING_MONTHLY_DAY = 1;

  public static final BAutoBillingScheduleMonthlyOption autoBillingMonthlyLastWeekday = new BAutoBillingScheduleMonthlyOption(AUTO_BILLING_MONTHLY_LAST_WEEKDAY);
  public static final BAutoBillingScheduleMonthlyOption autoBillingMonthlyDay = new BAutoBillingScheduleMonthlyOption(AUTO_BILLING_MONTHLY_DAY);

  //endregion Declarations

  //region -- Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAutoBillingScheduleMonthlyOption.class);

  //endregion Type

  //region -- Factory Methods

  public static final BAutoBillingScheduleMonthlyOption make(int ordinal)
  { return (BAutoBillingScheduleMonthlyOption)autoBillingMonthlyLastWeekday.getRange().get(ordinal, false); }

  /**
   * The lookup goes through the first constant's range, which holds every value of this enum. The
   * name is the tag, such as autoBillingMonthlyDay.
   */
  public static final BAutoBillingScheduleMonthlyOption make(String name)
  { return (BAutoBillingScheduleMonthlyOption)autoBillingMonthlyLastWeekday.getRange().get(name);}

  //endregion Factory Methods

  //region -- Constructor

  private BAutoBillingScheduleMonthlyOption(int ordinal) { super(ordinal); }

  //endregion Constructor
}
