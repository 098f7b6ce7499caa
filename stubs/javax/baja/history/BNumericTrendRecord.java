// Stand-in for Niagara's javax.baja.history.BNumericTrendRecord: holds only what niagaraTenantBilling calls.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A numeric reading with its status and trend flags. */
public class BNumericTrendRecord
  extends BHistoryRecord
{
  public static final Property value = newProperty(0, 0.0, null);
  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property trendFlags = newProperty(0, BTrendFlags.DEFAULT, null);
  public BTrendFlags getTrendFlags() { return (BTrendFlags)get(trendFlags); }
  public void setTrendFlags(BTrendFlags v) { set(trendFlags, v, null); }

  protected void doWrite(DataOutput out) throws IOException
  {
    out.writeDouble(getValue());
    getStatus().encode(out);
    getTrendFlags().encode(out);
  }

  protected void doRead(DataInput in) throws IOException
  {
    setValue(in.readDouble());
    setStatus((BStatus)BStatus.ok.decode(in));
    setTrendFlags((BTrendFlags)BTrendFlags.DEFAULT.decode(in));
  }

  public static final Type TYPE = Sys.loadType(BNumericTrendRecord.class);
  public Type getType() { return TYPE; }
}
