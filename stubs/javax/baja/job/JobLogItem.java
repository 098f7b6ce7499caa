// Stand-in for Niagara's javax.baja.job.JobLogItem: holds only what niagaraTenantBilling calls.
package javax.baja.job;

/** One line of a job log: its kind ("message", "success" or "failed") and its text. */
public final class JobLogItem
{
  JobLogItem(String kind, String message)
  {
    this.kind = kind;
    this.message = message;
  }

  public String toString() { return Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + ": " + message; }

  final String kind;
  final String message;
}
