// Stand-in for Niagara's javax.baja.alarm.BAlarmService: holds only what niagaraTenantBilling calls.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Host service that records every routed alarm, in order. */
public class BAlarmService
  extends BAbstractService
{
  public synchronized void routeAlarm(BAlarmRecord record) { records.add(record); }

  public synchronized BAlarmRecord[] getRecords() { return records.toArray(new BAlarmRecord[0]); }

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
  public Type getType() { return TYPE; }

  private final List<BAlarmRecord> records = new ArrayList<>();
}
