// Stand-in for Niagara's javax.baja.security.AuditEvent: holds only what niagaraTenantBilling calls.
package javax.baja.security;

/** One audited operation, as given to Auditor.audit. */
public final class AuditEvent
{
  public AuditEvent(String operation, String target, String slotName, String oldValue, String value, String userName)
  {
    this.operation = operation;
    this.target = target;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.value = value;
    this.userName = userName;
  }

  public String getOperation() { return operation; }
  public String getTarget() { return target; }
  public String getSlotName() { return slotName; }
  public String getOldValue() { return oldValue; }
  public String getValue() { return value; }
  public String getUserName() { return userName; }

  public String toString()
  {
    return operation + " " + target + " " + slotName + " [" + oldValue + " -> " + value + "] by '" + userName + "'";
  }

  private final String operation;
  private final String target;
  private final String slotName;
  private final String oldValue;
  private final String value;
  private final String userName;
}
