// Stand-in for Niagara's javax.baja.ui.util.UiLexicon: holds only what niagaraTenantBilling calls.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public final class UiLexicon
{
  public static final Lexicon bajaui = Lexicon.make("bajaui");

  private UiLexicon() {}
}
