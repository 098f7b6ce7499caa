// Stand-in for Niagara's javax.baja.workbench.CannotSaveException: holds only what niagaraTenantBilling calls.
package javax.baja.workbench;

/** An editor's state cannot be saved; the message says why. */
public class CannotSaveException
  extends Exception
{
  public CannotSaveException(String message) { super(message); }
}
