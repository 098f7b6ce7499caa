// Stand-in for Niagara's javax.baja.alarm.AlarmSupport: holds only what niagaraTenantBilling calls.
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;

/** Raises the alarms of one source and routes them to the alarm service. */
public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, BAlarmSourceInfo info)
  {
    this.source = source;
    this.info = info;
  }

  /** An alert: an alarm that never returns to normal. */
  public BAlarmRecord newAlert(BFacets alarmData)
    throws Exception
  {
    BAlarmRecord record = new BAlarmRecord();
    record.setTimestamp(BAbsTime.now());
    record.setSource(((BComponent)source).getSlotPathOrd());
    record.setAlarmClass(info.getAlarmClass());
    record.setAlarmData(alarmData);
    ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(record);
    return record;
  }

  private final BIAlarmSource source;
  private final BAlarmSourceInfo info;
}
