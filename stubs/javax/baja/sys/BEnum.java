// Stand-in for Niagara's javax.baja.sys.BEnum: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BEnum
  extends BSimple
  implements BIDataValue
{
  public abstract int getOrdinal();

  public abstract String getTag();

  /** The tag's text in the lexicon of the enum's module, else the tag made friendly. */
  public String getDisplayTag(Context cx)
  {
    // The context is ignored here; Niagara uses it to pick the lexicon's language.
    return javax.baja.util.Lexicon.make(getType().getModuleName()).get(getTag(), javax.baja.util.TextUtil.toFriendly(getTag()));
  }

  public abstract BEnumRange getRange();

  public String toString(Context cx) { return getDisplayTag(cx); }

  public static final Type TYPE = Sys.loadType(BEnum.class);
  public Type getType() { return TYPE; }
}
