/*
 * Holds a set of user-editable settings with defaults and contains no logic of its own. The
 * settings are a day count, a file name, a spacing in hours, an end date, a minimum and maximum
 * rollover value, and a delta flag. Whatever reads these values decides how they are used.
 */
package com.tridium.niagaratenantbilling.test;

import javax.baja.data.BIDataValue;
import javax.baja.history.BRolloverValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BGenerateCSVData extends BStruct
{

  public int getNumOfDays() { return getInt(numOfDays); }
  public void setNumOfDays(int v) { setInt(numOfDays, v, null); }

  /**
   * The default is 1. No range is enforced here, so zero or negative values are accepted as
   * stored.
   */
  public static final Property numOfDays = newProperty(0, 1, null);

  public String getFileName() { return getString(fileName); }
  public void setFileName(String v) { setString(fileName, v, null); }

  public static final Property fileName = newProperty(0, "testdata", null);

  public double getNumOfHoursBetween() { return getDouble(numOfHoursBetween); }
  public void setNumOfHoursBetween(double v) { setDouble(numOfHoursBetween, v, null); }

  /**
   * This is a double, so fractional spacing such as 0.25 can be stored.
   */
  public static final Property numOfHoursBetween = newProperty(0, 1.0, null);

  public BAbsTime getEndDate() { return (BAbsTime)get(endDate); }
  public void setEndDate(BAbsTime v) { set(endDate, v, null); }

  /**
   * BAbsTime.now() is evaluated once, when the class initialises. Every new instance therefore
   * defaults to that load time, not to the moment it was created.
   */
  public static final Property endDate = newProperty(0, BAbsTime.now(), makeDateFacets());

  public BRolloverValue getMinRolloverValue() { return (BRolloverValue)get(minRolloverValue); }
  public void setMinRolloverValue(BRolloverValue v) { set(minRolloverValue, v, null); }

  public static final Property minRolloverValue = newProperty(0, new BRolloverValue(), null);

  public BRolloverValue getMaxRolloverValue() { return (BRolloverValue)get(maxRolloverValue); }
  public void setMaxRolloverValue(BRolloverValue v) { set(maxRolloverValue, v, null); }

  public static final Property maxRolloverValue = newProperty(0, new BRolloverValue(), null);

  public boolean getUseDelta() { return getBoolean(useDelta); }
  public void setUseDelta(boolean v) { setBoolean(useDelta, v, null); }

  public static final Property useDelta = newProperty(0, true, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGenerateCSVData.class);

  /**
   * The facets show only the date part of endDate and hide the time, seconds and time zone in
   * editors.
   */
  private static final BFacets makeDateFacets()
  {
    return BFacets.make(new String[]{"showDate", "showTime", "showSeconds", "showTimeZone"}, new BIDataValue[]{BBoolean.TRUE, BBoolean.FALSE, BBoolean.FALSE, BBoolean.FALSE});
  }
}
