// Stand-in for Niagara's javax.baja.history.BIHistory: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import javax.baja.collection.BICollection;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BInterface;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A history of the database: its records in the order they were appended. */
public interface BIHistory
  extends BInterface
{
  Type TYPE = Sys.loadType(BIHistory.class);

  BHistoryId getId();

  BHistoryConfig getConfig();

  /** Stores the record (a copy of it is written, as the database does). */
  void append(BHistoryRecord record);

  /** All records, each read back from storage. */
  Cursor<BHistoryRecord> scan();

  /** The records from start to end, both inclusive; a null bound is open. */
  BICollection timeQuery(BAbsTime start, BAbsTime end);

  /** Gives the history a new history name on the same device. */
  void renameHistory(String historyName);

  BObject asObject();
}
