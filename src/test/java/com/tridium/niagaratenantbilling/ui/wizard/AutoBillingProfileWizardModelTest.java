/*
 * Drives the auto billing profile wizard the way the manager's New command would. A template
 * carries the monthly schedule choices, the name is typed into the wizard's text editor, and
 * BWizard.open runs it. Only when the wizard finishes is a new profile filled from it by
 * updateProfile and added to the auto billing group under the escaped name. Two monthly schedules
 * are checked through their stored options and next trigger, and an empty name must stop the
 * wizard from finishing.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.autobilling.BAutoBillingGroup;
import com.tridium.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleMonthlyOption;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.naming.SlotPath;
import javax.baja.schedule.BDateSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BWeekday;
import javax.baja.ui.wizard.BWizard;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The auto billing profile wizard: the name and schedule page, run as the manager's New runs it. */
class AutoBillingProfileWizardModelTest
{
  @TempDir File home;
  BAutoBillingGroup group;

  @BeforeEach
  void boot() { group = TestStation.boot(home).getAutoBilling(); }

  @AfterEach
  void shutdown() { Nre.shutdown(); }

  /** A person types the name and keeps the monthly choices the wizard shows (those of the template). */
  private AutoBillingProfileWizardModel run(String name, BAutoBillingScheduleMonthlyOption option, int dayNumber, BWeekday weekday)
  {
    // The template sets both the day number and the last weekday, so the wizard shows whichever
    // the chosen monthly option uses.
    BAutoBillingProfile template = new BAutoBillingProfile();
    template.setScheduleOption(BAutoBillingScheduleOption.autoBillingScheduleMonthly);
    template.setScheduleMonthlyOption(option);
    template.setScheduleMonthlyDayNumber(dayNumber);
    template.setScheduleMonthlyLastWeekdayDay(weekday);
    AutoBillingProfileWizardModel wizard = new AutoBillingProfileWizardModel(null, group, null, template);
    // The name is typed before the wizard opens, and the page checks it when the wizard runs.
    wizard.profileTextEditor.setText(name);
    BWizard.open(null, wizard);
    // An unfinished wizard adds nothing, which is how the empty-name test sees the group
    // unchanged.
    if (wizard.isFinished())
    {
      BAutoBillingProfile profile = new BAutoBillingProfile();
      wizard.updateProfile(profile);
      // The typed name is escaped into a slot name, so the tests look the profile up by the
      // escaped form.
      group.add(SlotPath.escape(wizard.getProfileName()) + '?', profile);
    }
    return wizard;
  }

  @Test
  void monthlyOnThe15thAndOnTheLastFriday()
  {
    run("On the 15th", BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay, 15, BWeekday.sunday);
    BAutoBillingProfile p = (BAutoBillingProfile)group.get(SlotPath.escape("On the 15th"));
    assertEquals(BAutoBillingScheduleOption.autoBillingScheduleMonthly, p.getScheduleOption());
    assertEquals(15, p.getScheduleMonthlyDayNumber());
    BAbsTime next = p.getSchedule().getNextTrigger();
    assertEquals(15, next.getDay());
    // The next trigger is expected on the 15th, one minute into the hour.
    assertEquals(1, next.getMinute());

    // The day number 1 is passed along, but the last-weekday option is what this profile is
    // checked for.
    run("Last Friday", BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday, 1, BWeekday.friday);
    p = (BAutoBillingProfile)group.get(SlotPath.escape("Last Friday"));
    assertEquals(BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday, p.getScheduleMonthlyOption());
    assertEquals(BWeekday.friday, p.getScheduleMonthlyLastWeekdayDay());
    // The schedule's first date entry should pick Friday in the month's last week.
    BDateSchedule date = p.getSchedule().getDates().getChildren(BDateSchedule.class)[0];
    assertEquals(BWeekday.friday.getOrdinal(), date.getWeekday());
    assertEquals(BDateSchedule.LAST_WEEK, date.getWeek());
    next = p.getSchedule().getNextTrigger();
    assertEquals(BWeekday.friday, next.getWeekday());
    // The last Friday falls in the final seven days: in a 31-day month that is day 25 to 31, so
    // its day must exceed 31 - 7 = 24.
    assertTrue(next.getDay() > next.getDaysInMonth() - 7, "the last Friday of its month, not " + next);
  }

  @Test
  void refusesAnEmptyName()
  {
    assertFalse(run("", BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay, 15, BWeekday.sunday).isFinished());
    // Only the profile the station booted with is left, so the refused run added none.
    assertEquals(1, group.getChildren(BAutoBillingProfile.class).length);
  }
}
