// Stand-in for Niagara's javax.baja.history.db.BHistoryDatabase: holds only what niagaraTenantBilling calls.
package javax.baja.history.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.collection.BICollection;
import javax.baja.collection.BIList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's history database, in memory. Each history keeps its records as the bytes
 * their write() produced, in the order they were appended, and reads them back on query.
 */
public class BHistoryDatabase
  extends BObject
{
  public synchronized boolean exists(BHistoryId id) { return histories.containsKey(id); }

  public synchronized void createHistory(BHistoryConfig config)
  {
    if (histories.containsKey(config.getId())) throw new IllegalArgumentException("History exists: " + config.getId());
    histories.put(config.getId(), new History(this, (BHistoryConfig)config.newCopy()));
  }

  /** Gives an existing history the new configuration; its records stay (up to the capacity). */
  public synchronized void reconfigureHistory(BHistoryConfig config)
  {
    History h = histories.get(config.getId());
    if (h == null) throw new IllegalArgumentException("No history " + config.getId());
    h.reconfigure((BHistoryConfig)config.newCopy());
  }

  /** The history of that id; null when there is none. */
  public synchronized BIHistory getHistory(BHistoryId id) { return histories.get(id); }

  /** Every history of the database (the history space's listing). */
  public synchronized BIHistory[] getHistories() { return histories.values().toArray(new BIHistory[0]); }

  private synchronized void rename(History h, BHistoryId newId)
  {
    if (histories.containsKey(newId)) throw new IllegalArgumentException("History exists: " + newId);
    histories.remove(h.getId());
    h.getConfig().setId(newId);
    histories.put(newId, h);
  }

  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);
  public Type getType() { return TYPE; }

  private final Map<BHistoryId, History> histories = new LinkedHashMap<>();

////////////////////////////////////////////////////////////////
// History
////////////////////////////////////////////////////////////////

  private static final class History
    extends BObject
    implements BIHistory
  {
    History(BHistoryDatabase db, BHistoryConfig config)
    {
      this.db = db;
      this.config = config;
    }

    public BHistoryId getId() { return config.getId(); }

    public BHistoryConfig getConfig() { return config; }

    public BObject asObject() { return this; }

    public void append(BHistoryRecord record)
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try
      {
        record.write(new DataOutputStream(bytes));
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
      synchronized (this)
      {
        records.add(new Stored(record.getType(), record.getTimestamp().getMillis(), bytes.toByteArray()));
        roll();
      }
    }

    public TableCursor<BHistoryRecord> scan() { return new RecordCursor(query(null, null)); }

    public BICollection timeQuery(BAbsTime start, BAbsTime end) { return new RecordTable(query(start, end), recordType()); }

    public void renameHistory(String historyName) { db.rename(this, BHistoryId.make(getId().getDeviceName(), historyName)); }

    synchronized void reconfigure(BHistoryConfig config)
    {
      this.config = config;
      roll();
    }

    /** The capacity's full policy is roll: the oldest records go. */
    private void roll()
    {
      // The config's full policy is never read, so a history set to stop still loses its oldest
      // records here once it is over capacity. In Niagara, a stop policy keeps the old records and
      // takes no new ones.
      BCapacity capacity = config.getCapacity();
      while (!capacity.isUnlimited() && records.size() > capacity.getMaxRecords()) records.remove(0);
    }

    private synchronized List<BHistoryRecord> query(BAbsTime start, BAbsTime end)
    {
      List<BHistoryRecord> list = new ArrayList<>();
      for (Stored s : records)
      {
        if (start != null && s.millis < start.getMillis()) continue;
        if (end != null && s.millis > end.getMillis()) continue;
        BHistoryRecord r = (BHistoryRecord)s.type.getInstance();
        try
        {
          r.read(new DataInputStream(new ByteArrayInputStream(s.bytes)));
        }
        catch (IOException e)
        {
          throw new UncheckedIOException(e);
        }
        list.add(r);
      }
      return list;
    }

    private Type recordType() { return config.getRecordType().getResolvedType(); }

    public static final Type TYPE = Sys.loadType(History.class);
    public Type getType() { return TYPE; }

    private final BHistoryDatabase db;
    private BHistoryConfig config;
    private final List<Stored> records = new ArrayList<>();
  }

  private static final class Stored
  {
    Stored(Type type, long millis, byte[] bytes)
    {
      this.type = type;
      this.millis = millis;
      this.bytes = bytes;
    }

    final Type type;
    final long millis;
    final byte[] bytes;
  }

////////////////////////////////////////////////////////////////
// Query results
////////////////////////////////////////////////////////////////

  /** Records as a table: a column for each property of the record type. */
  private static final class RecordTable
    extends BObject
    implements BITable, BIList
  {
    RecordTable(List<BHistoryRecord> records, Type recordType)
    {
      this.records = records;
      this.recordType = recordType;
    }

    public TableCursor<BHistoryRecord> cursor() { return new RecordCursor(records); }

    public BITable toTable() { return this; }

    public BIList toList() { return this; }

    public BObject[] list()
    {
      BObject[] a = (BObject[])java.lang.reflect.Array.newInstance(recordType.getTypeClass(), records.size());
      return records.toArray(a);
    }

    public ColumnList getColumns()
    {
      Property[] props = ((BHistoryRecord)recordType.getInstance()).getPropertiesArray();
      Column[] columns = new Column[props.length];
      for (int i = 0; i < props.length; i++)
      {
        String name = props[i].getName();
        columns[i] = () -> name;
      }
      return new ColumnList()
      {
        public Column get(int index) { return columns[index]; }

        public Column get(String name)
        {
          for (Column c : columns) if (c.getName().equals(name)) return c;
          return null;
        }
      };
    }

    public static final Type TYPE = Sys.loadType(RecordTable.class);
    public Type getType() { return TYPE; }

    private final List<BHistoryRecord> records;
    private final Type recordType;
  }

  private static final class RecordCursor
    implements TableCursor<BHistoryRecord>
  {
    RecordCursor(List<BHistoryRecord> records) { this.records = records; }

    public boolean next() { return ++index < records.size(); }

    public BHistoryRecord get() { return records.get(index); }

    public BObject get(Column column) { return get().get(column.getName()); }

    public double getDouble(Column column) { return get().getDouble(get().getProperty(column.getName())); }

    public Context getContext() { return null; }

    private final List<BHistoryRecord> records;
    private int index = -1;
  }
}
