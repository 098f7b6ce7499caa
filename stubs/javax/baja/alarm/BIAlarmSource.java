// Stand-in for Niagara's javax.baja.alarm.BIAlarmSource: holds only what niagaraTenantBilling calls.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A component that raises alarms through an AlarmSupport. */
public interface BIAlarmSource
  extends BInterface
{
  Type TYPE = Sys.loadType(BIAlarmSource.class);

  BBoolean ackAlarm(BAlarmRecord alarm);
}
