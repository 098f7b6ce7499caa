// Stand-in for Niagara's javax.baja.file.ExportOp: holds only what niagaraTenantBilling calls.
package javax.baja.file;

import java.io.OutputStream;

import javax.baja.naming.OrdTarget;

/** One export: what to export (a resolved ord) and where to write it. */
public final class ExportOp
{
  public static ExportOp make(OrdTarget target, OutputStream out) { return new ExportOp(target, out); }

  private ExportOp(OrdTarget target, OutputStream out)
  {
    this.target = target;
    this.out = out;
  }

  public OrdTarget getTarget() { return target; }

  public OutputStream getOutputStream() { return out; }

  private final OrdTarget target;
  private final OutputStream out;
}
