/*
 * Holds the settings for bringing file data into a history: the source file ord, the target
 * history id, the value facets, minimum and maximum rollover values, a collection interval and a
 * delta flag. It is a plain struct with defaults and performs no import itself. Validation, such
 * as rejecting a null ord, is left to the code that consumes it.
 */
package com.tridium.niagaratenantbilling.test;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistoryId;
import javax.baja.history.BRolloverValue;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BImportHistoryData extends BStruct
{

  public BOrd getFileOrd() { return (BOrd)get(fileOrd); }
  public void setFileOrd(BOrd v) { set(fileOrd, v, null); }

  /**
   * BOrd.NULL means no file has been chosen yet.
   */
  public static final Property fileOrd = newProperty(0, BOrd.NULL, null);

  public BHistoryId getHistoryId() { return (BHistoryId)get(historyId); }
  public void setHistoryId(BHistoryId v) { set(historyId, v, null); }

  /**
   * The default is the framework's BHistoryId.DEFAULT and not an id tied to any specific history.
   */
  public static final Property historyId = newProperty(0, BHistoryId.DEFAULT, null);

  public BFacets getValueFacets() { return (BFacets)get(valueFacets); }
  public void setValueFacets(BFacets v) { set(valueFacets, v, null); }

  /**
   * BFacets.NULL leaves the value facets empty unless the user sets them.
   */
  public static final Property valueFacets = newProperty(0, BFacets.NULL, null);

  public BRolloverValue getMinRolloverValue() { return (BRolloverValue)get(minRolloverValue); }
  public void setMinRolloverValue(BRolloverValue v) { set(minRolloverValue, v, null); }

  public static final Property minRolloverValue = newProperty(0, new BRolloverValue(), null);

  public BRolloverValue getMaxRolloverValue() { return (BRolloverValue)get(maxRolloverValue); }
  public void setMaxRolloverValue(BRolloverValue v) { set(maxRolloverValue, v, null); }

  public static final Property maxRolloverValue = newProperty(0, new BRolloverValue(), null);

  public BCollectionInterval getInterval() { return (BCollectionInterval)get(interval); }
  public void setInterval(BCollectionInterval v) { set(interval, v, null); }

  /**
   * The interval defaults to a regular one-hour collection period.
   */
  public static final Property interval = newProperty(0, BCollectionInterval.REGULAR_1_HOUR, null);

  public boolean getUseDelta() { return getBoolean(useDelta); }
  public void setUseDelta(boolean v) { setBoolean(useDelta, v, null); }

  /**
   * The default is true. Together with the rollover bounds, it is left for the consumer to
   * interpret.
   */
  public static final Property useDelta = newProperty(0, true, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImportHistoryData.class);
}
