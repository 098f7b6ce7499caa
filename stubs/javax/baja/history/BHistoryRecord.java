// Stand-in for Niagara's javax.baja.history.BHistoryRecord: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A timestamped record of a history; a subclass writes and reads its own fields. */
public abstract class BHistoryRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  /** Writes the record as the history database stores it. */
  public final void write(DataOutput out) throws IOException
  {
    getTimestamp().encode(out);
    doWrite(out);
  }

  /** Reads back a record that write() stored. */
  public final void read(DataInput in) throws IOException
  {
    setTimestamp((BAbsTime)BAbsTime.DEFAULT.decode(in));
    doRead(in);
  }

  protected abstract void doWrite(DataOutput out) throws IOException;

  protected abstract void doRead(DataInput in) throws IOException;

  public boolean isFixedSize() { return true; }

  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
  public Type getType() { return TYPE; }
}
