/*
 * Builds the first wizard page for an automatic billing profile: a name field plus a None, Monthly
 * or Custom schedule choice, with Monthly refined to either a weekday in the last week of the
 * month or a fixed day. The constructor creates every widget through initFields, build lays them
 * out and preloads them from the profile given to the constructor, and checkStep1 rejects an empty
 * name. updateProfile later reads the selected radio labels back, rewrites the profile's trigger
 * schedule through updateSchedule, stores the options, day and weekday, and passes the profile's
 * job to updateJob. The widget fields are the state shared between these steps, so initFields must
 * run before build.
 */
package com.tridium.niagaratenantbilling.ui.wizard;

import com.tridium.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleMonthlyOption;
import com.tridium.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.naming.SlotPath;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.schedule.BDateSchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

/**
 * AutoBillingProfileWizardModel extends InvoiceWizardModel
 * with a step to manage the automated billing schedule.
 * 
 *
 */
public final class AutoBillingProfileWizardModel
   extends InvoiceWizardModel
{
   /**
    * Profile that supplies the values shown when the page is built; updateProfile writes to the
    * profile passed to it, not to this field.
    */
   private BAutoBillingProfile profile;
   
   /**
    * Holds the profile name; checkStep1 and getProfileName read its text directly.
    */
   BTextField profileTextEditor;
   
   /**
    * Entry of the day drop-down: keeps a day number and supplies its display text through
    * toString.
    */
   private static class DayItem
   {
      private int dayNumber;
      
      private final int getDayNumber()
      {
         return dayNumber;
      }

      public String toString()
      {
         // Values 1 to 28 show as the number itself, 32 shows as lastDay, and any other value,
         // such as 30, shows as unknown.
         if (dayNumber <= 28)
         {
            return String.valueOf(dayNumber);
         }
         else if (dayNumber == 32)
         {
            return "lastDay";
         }
         return "unknown";
      }
      
      private DayItem(int day)
      {
         dayNumber = day;
      }
   }
   
   /**
    * Enables the monthly options while the monthly option is selected.
    */
   class ScheduleRadioGroup extends ToggleCommandGroup
   {
      /**
       * Runs when a top-level schedule radio is chosen: picking Monthly enables the monthly
       * sub-options, while None or Custom disables them.
       */
      protected void selected(ToggleCommand cmd)
      {
         updateMonthlyPane( cmd.getLabel().equals(MONTHLY_RADIO_TEXT) );
      }
   }
   
   /**
    * Enables the monthly options while the monthly option is selected.
    */
   class ScheduleMonthlyRadioGroup extends ToggleCommandGroup
   {
      /**
       * Same rule as ScheduleRadioGroup: only a command labelled with the monthly text enables the
       * monthly pane.
       */
      protected void selected(ToggleCommand cmd)
      {
         updateMonthlyPane( cmd.getLabel().equals(MONTHLY_RADIO_TEXT) );
      }
   }
   
   /**
    * Radio labels come from the enum display tags with no context, and updateProfile and
    * updateSchedule identify the selection by comparing labels against these same strings, so
    * labels and constants must stay identical.
    */
   private static final String NONE_RADIO_TEXT = 
      BAutoBillingScheduleOption.autoBillingScheduleNone.getDisplayTag(null);
   private static final String MONTHLY_RADIO_TEXT = 
      BAutoBillingScheduleOption.autoBillingScheduleMonthly.getDisplayTag(null);
   private static final String CUSTOM_RADIO_TEXT = 
      BAutoBillingScheduleOption.autoBillingScheduleCustom.getDisplayTag(null);
   
   private static final String LAST_WEEKDAY_RADIO_TEXT = 
      BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday.getDisplayTag(null);
   private static final String DAY_RADIO_TEXT = 
      BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay.getDisplayTag(null);
   
   private ScheduleRadioGroup scheduleGroup;
   private BRadioButton noButton;
   private BRadioButton monthlyButton;
   private BGridPane monthlyOptionsPane;
   private BRadioButton customButton;
   
   /**
    * Second radio group, independent of scheduleGroup, choosing between last-weekday and fixed-day
    * monthly billing.
    */
   private ToggleCommandGroup monthGroup;
   private BRadioButton lastweekDayButton;
   private BRadioButton dayButton;
   
   /**
    * Weekday editor created with Sunday in initFields and reloaded from the profile in build.
    */
   private BWbFieldEditor lastweekFe;
   private BListDropDown dayList;

   /**
    * buildStep1, build and load the initial wizard page.
    */
   protected final void buildStep1()
   {
      setStep1(build());
   }

   /**
    * Build the profile name and schedule page.
    */
   private final BWidget build()
   {
      // A one-column grid stacks the name row and the three schedule choices vertically.
      BGridPane borderPane = new BGridPane(1);

      BGridPane ngPane = new BGridPane();

      // Only a mounted profile has a name to show; it is unescaped from slot-path form, and
      // editing is turned off when the profile's slot is frozen. Otherwise the field keeps the
      // text it was created with in initFields.
      if (profile.isMounted())
      {
         profileTextEditor.setText(SlotPath.unescape(profile.getName()));
         profileTextEditor.setEnabled(!profile.getPropertyInParent().isFrozen());
      }
      ngPane.add(null, new BLabel(getText("autobillingprofilewizard.profileName") + ": "));
      ngPane.add(null, profileTextEditor);

      borderPane.add(null, new BBorderPane(ngPane));
      
      // None radio button
      borderPane.add(null, new BBorderPane(noButton) );

      BGridPane monthPane = new BGridPane(2);

      // Monthly with last weekday
      lastweekFe.loadValue(profile.getScheduleMonthlyLastWeekdayDay());
      
      // ... or monthly on a given day.
      dayList.getList().addItem(new DayItem(1));
      // Days 1 to 28 fill list positions 0 to 27, so day number d sits at index d - 1, and the
      // lastDay entry lands at index 28.
      dayList.getList().addItem(new DayItem(2));
      dayList.getList().addItem(new DayItem(3));
      dayList.getList().addItem(new DayItem(4));
      dayList.getList().addItem(new DayItem(5));
      dayList.getList().addItem(new DayItem(6));
      dayList.getList().addItem(new DayItem(7));
      dayList.getList().addItem(new DayItem(8));
      dayList.getList().addItem(new DayItem(9));
      dayList.getList().addItem(new DayItem(10));
      dayList.getList().addItem(new DayItem(11));
      dayList.getList().addItem(new DayItem(12));
      dayList.getList().addItem(new DayItem(13));
      dayList.getList().addItem(new DayItem(14));
      dayList.getList().addItem(new DayItem(15));
      dayList.getList().addItem(new DayItem(16));
      dayList.getList().addItem(new DayItem(17));
      dayList.getList().addItem(new DayItem(18));
      dayList.getList().addItem(new DayItem(19));
      dayList.getList().addItem(new DayItem(20));
      dayList.getList().addItem(new DayItem(21));
      dayList.getList().addItem(new DayItem(22));
      dayList.getList().addItem(new DayItem(23));
      dayList.getList().addItem(new DayItem(24));
      dayList.getList().addItem(new DayItem(25));
      dayList.getList().addItem(new DayItem(26));
      dayList.getList().addItem(new DayItem(27));
      dayList.getList().addItem(new DayItem(28));
      // 32 stands for the last day of the month
      dayList.getList().addItem(new DayItem(32));
      // Selects the saved day by position: a stored day number of 5 selects index 4, and a stored
      // 29 selects index 28, the lastDay entry.
      dayList.getList().setSelectedIndex(profile.getScheduleMonthlyDayNumber() - 1);
      
      // Two rows: the last-weekday radio with its weekday editor, then the fixed-day radio with
      // the day list.
      monthlyOptionsPane.add(null, new BBorderPane(lastweekDayButton, 0, 0, 20, 0));
      monthlyOptionsPane.add(null, new BBorderPane(lastweekFe, 0, 0, 20, 10));
      monthlyOptionsPane.add(null, dayButton);
      monthlyOptionsPane.add(null, new BBorderPane(dayList, 0, 0, 0, 10));
      
      monthPane.add(null, monthlyButton);
      monthPane.add(null, new BBorderPane(monthlyOptionsPane, 0, 0, 0, 25));
      borderPane.add(null, new BBorderPane(monthPane));
      
      // The monthly options start enabled only when the saved schedule option is Monthly.
      updateMonthlyPane(profile.getScheduleOption().equals(BAutoBillingScheduleOption.autoBillingScheduleMonthly));

      // Custom radio button.
      borderPane.add(null, new BBorderPane(customButton));
      
      // In each group the radio matching the profile's saved option is checked.
      noButton.setSelected( profile.getScheduleOption().equals( BAutoBillingScheduleOption.autoBillingScheduleNone) );
      monthlyButton.setSelected( profile.getScheduleOption().equals( BAutoBillingScheduleOption.autoBillingScheduleMonthly) );
      customButton.setSelected( profile.getScheduleOption().equals( BAutoBillingScheduleOption.autoBillingScheduleCustom) );
      
      lastweekDayButton.setSelected(profile.getScheduleMonthlyOption().equals(BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday));
      dayButton.setSelected(profile.getScheduleMonthlyOption().equals(BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay));
      

      // Add our header
      BEdgePane ep = new BEdgePane();
      // banner is inherited; the header shows the step title and description taken from the
      // lexicon.
      ep.setTop(new BWizardHeader(banner, getText("autobillingprofilewizard.schedule"),
      		getText("autobillingprofilewizard.scheduleDes")));
      ep.setCenter(new BBorderPane(borderPane));

      return ep;
   }
   
   /** 
    * checkStep1, information is entered and valid.
    */
   protected final boolean checkStep1()
   {
      // If the profile name is not filled display a dialog box and return.
      if(profileTextEditor.getText().length() == 0)
      {
         // Only an empty name is rejected, so a name made only of spaces passes; returning false
         // reports the step as invalid.
         BDialog.error(view, getText("autobillingprofilewizard.errorProfileName"));
         return false;
      }

      return true;

   }

   /**
    * Enable/disable the monthly options depending upon the config item 
    * selected.
    */
   private final void updateMonthlyPane(boolean enabled)
   {
      // The flag passes straight through; setWidgetReadonly makes editors read-only when it is
      // false.
      setWidgetReadonly(monthlyOptionsPane, enabled);
   }

   /**
    * Enable/disable the widget and all its children.
    */
   private final void setWidgetReadonly(BWidget widget, boolean enabled)
   {
      // Walks the widget tree recursively: an editor gets read-only set to the inverse of enabled,
      // every widget gets enabled set, then each child repeats the same steps. A null widget ends
      // that branch.
      if(widget == null)
         return;

      if (widget instanceof BWbEditor) ((BWbEditor)widget).setReadonly(!enabled);
      widget.setEnabled(enabled);

      // Get each sub widget and set its readonly to the given value. 
      BWidget[] children = widget.getChildren(BWidget.class);
      for(int i=0; i<children.length; i++)
      {
         setWidgetReadonly(children[i],enabled);
      }
   }
   
   public final String getTitle()
   {
      return getText("autobillingprofilewizard.title");
   }
   
   /**
    * Update the invoice profile with the chosen options.
    *
    * @param newProfile   The invoice profile to be updated.
    */
   public final void updateProfile(BAutoBillingProfile newProfile)
   {
      BAutoBillingScheduleOption option = null;
      // The chosen option is recovered from the selected radio's label, and a label that matches
      // none of the three leaves option null. The trigger schedule is rewritten from the current
      // selections before the option is stored.
      String fieldChoice = scheduleGroup.getSelected().getLabel();
      
      if (fieldChoice.equals(NONE_RADIO_TEXT))
      {
         option = BAutoBillingScheduleOption.autoBillingScheduleNone;
      }
      else if (fieldChoice.equals(MONTHLY_RADIO_TEXT))
      {
         option = BAutoBillingScheduleOption.autoBillingScheduleMonthly;
      }
      else if (fieldChoice.equals(CUSTOM_RADIO_TEXT))
      {
         option = BAutoBillingScheduleOption.autoBillingScheduleCustom;
      }
      
      // Update Schedule
      updateSchedule( option, newProfile.getSchedule() );
      
      // Save option
      newProfile.setScheduleOption( option );
      
      // The monthly sub-option and day are stored whatever schedule option was chosen. The day
      // saved is the list position plus one, not the DayItem value, so the lastDay entry at index
      // 28 is saved as 29, which build maps back to index 28.
      BAutoBillingScheduleMonthlyOption monthlyOption = null;
      String monthlyFieldChoice = monthGroup.getSelected().getLabel();
      
      if (monthlyFieldChoice.equals(LAST_WEEKDAY_RADIO_TEXT))
      {
         monthlyOption = BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday;
      }
      else if (monthlyFieldChoice.equals(DAY_RADIO_TEXT))
      {
         monthlyOption = BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay;
      }
      
      // Save monthly option
      newProfile.setScheduleMonthlyOption( monthlyOption );
      // Save our day number
      newProfile.setScheduleMonthlyDayNumber(dayList.getList().getSelectedIndex() + 1);
      
      // If reading the weekday editor fails, the error is logged, the profile keeps its previous
      // weekday and the job update still runs.
      try
      {
         newProfile.setScheduleMonthlyLastWeekdayDay((BWeekday)lastweekFe.saveValue());
      }
      catch (Exception e)
      {
         TenantBillingToolkit.log.error("Saving last week field editor", e);
      }
      
      // Update parent job
      updateJob(newProfile.getJob());
   }

   /**
    * @return  the name of the profile that is entered in the text field editor.
    */
   public final String getProfileName()
   {
      return profileTextEditor.getText();
   }

   /**
    * Update the given triggerSchedule based on the radio sets.
    */
   private final void updateSchedule(BAutoBillingScheduleOption option, BTriggerSchedule schedule)
   {
      // Only Monthly and None change the schedule; Custom or a null option leave it as it is.
      if (option == BAutoBillingScheduleOption.autoBillingScheduleMonthly)
      {
         // Remove the default time
         schedule.getTimes().removeAll();
         
         // Existing times are cleared before the new window is added, so repeated saves don't pile
         // up time ranges.
         BCalendarSchedule dates;
         
         String monthOption = monthGroup.getSelected().getLabel();
         
         if (monthOption.equals(DAY_RADIO_TEXT))
         {
            dates = new BCalendarSchedule();
            // Any year, any month, on the chosen day of month
            BDateSchedule dayOfMonth = new BDateSchedule();
            dayOfMonth.setYear(-1);
            dayOfMonth.setMonth(-1);
            // The day comes from the DayItem itself, so choosing lastDay sets day 32 here, while
            // the profile stores 29.
            dayOfMonth.setDay(((DayItem)dayList.getSelectedItem()).getDayNumber());
           
            // Assigning a new calendar replaces any earlier date entries instead of adding to
            // them.
            dates.add("lastWeekdayOfMonth", dayOfMonth);
            schedule.setDates(dates);
         }
         else if (monthOption.equals(LAST_WEEKDAY_RADIO_TEXT))
         {
            dates = new BCalendarSchedule();
            // Any year, any month, on the chosen weekday in the last seven days of the month
            BDateSchedule lastWeekdayOfMonth = new BDateSchedule();
            lastWeekdayOfMonth.setYear(-1);
            lastWeekdayOfMonth.setMonth(-1);
            lastWeekdayOfMonth.setDay(-1);
            lastWeekdayOfMonth.setWeek(BDateSchedule.LAST_WEEK);
            BWeekday chosenDay;
            try
            {
               // The weekday's ordinal is taken from the editor; if reading it fails, the error is
               // logged and the entry is still added to the calendar.
               chosenDay = (BWeekday)lastweekFe.saveValue();
               lastWeekdayOfMonth.setWeekday(chosenDay.getOrdinal());
            }
            catch (Exception e)
            {
               TenantBillingToolkit.log.error("Could not save last week info", e);
            }
            
            dates.add("dayOfMonth", lastWeekdayOfMonth);
            schedule.setDates(dates);
         }
         
         // And add default time of 1 minute past midnight to 5 minutes past midnight
         schedule.getTimes().add(new BTimeSchedule(BTime.MIDNIGHT.add(BRelTime.makeMinutes(1)),
            BTime.MIDNIGHT.add(BRelTime.makeMinutes(5))));
      }
      else if (option == BAutoBillingScheduleOption.autoBillingScheduleNone)
      {
         // None replaces the dates with an empty calendar, so the trigger has no date to fire on;
         // its times are left unchanged.
         BCalendarSchedule dates = new BCalendarSchedule();
         // No dates
         schedule.setDates(dates);
      }
   }

   /**
    * Creates every widget and attaches each radio to its group; build and updateProfile depend on
    * these fields, so the constructor calls this first.
    */
   private final void initFields()
   {
      profileTextEditor = new BTextField("profile");
      
      scheduleGroup = new ScheduleRadioGroup();
      monthlyOptionsPane = new BGridPane(2);
      noButton = new BRadioButton(scheduleGroup, NONE_RADIO_TEXT);
      monthlyButton = new BRadioButton(scheduleGroup, MONTHLY_RADIO_TEXT);
      customButton = new BRadioButton(scheduleGroup, CUSTOM_RADIO_TEXT);
      monthGroup = new ToggleCommandGroup();
      lastweekDayButton = new BRadioButton(monthGroup, LAST_WEEKDAY_RADIO_TEXT);
      dayButton = new BRadioButton(monthGroup, DAY_RADIO_TEXT);
      
      lastweekFe = BWbFieldEditor.makeFor(BWeekday.sunday);
      dayList = new BListDropDown();
   }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

   public AutoBillingProfileWizardModel(BWbComponentView view, BComponent context, BComponent[] viewers, BAutoBillingProfile profile)
   {
      // The base model is built around the profile's job; the profile is stored after initFields,
      // and the inherited showNextStartDate flag is turned on.
      super(view, context, viewers, profile.getJob());
      initFields();
      this.profile = profile;
      showNextStartDate = true;
   }

}
