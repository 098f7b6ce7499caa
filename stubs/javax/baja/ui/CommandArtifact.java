// Stand-in for Niagara's javax.baja.ui.CommandArtifact: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

/** What a command leaves behind for undo; the stand-in's commands leave none. */
public interface CommandArtifact
{
}
