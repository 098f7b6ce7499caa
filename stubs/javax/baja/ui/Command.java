// Stand-in for Niagara's javax.baja.ui.Command: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.util.Lexicon;

/** A user command of a widget: its label and doInvoke. */
public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  /** Labelled by the lexicon's "keyBase.label", else the key base itself. */
  public Command(BWidget owner, Lexicon lex, String keyBase) { this(owner, lex.get(keyBase + ".label", keyBase)); }

  public Command(BWidget owner, String module, String keyBase) { this(owner, Lexicon.make(module), keyBase); }

  public BWidget getOwner() { return owner; }

  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /** Runs doInvoke; a failure is shown in an error dialog. */
  public CommandArtifact invoke()
  {
    try
    {
      return doInvoke();
    }
    catch (Exception e)
    {
      BDialog.error(owner, String.valueOf(e));
      return null;
    }
  }

  public CommandArtifact doInvoke() throws Exception { return null; }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}
