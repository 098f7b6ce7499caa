// Stand-in for Niagara's javax.baja.sys.BFrozenEnum: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** An enum whose values are the static instances its class declares; their field names are the tags. */
public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag() { return getRange().getTag(ordinal); }

  public BEnumRange getRange()
  {
    if (range == null)
    {
      List<BFrozenEnum> list = new ArrayList<>();
      for (Field f : getClass().getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || f.getType() != getClass()) continue;
        try
        {
          f.setAccessible(true);
          BFrozenEnum e = (BFrozenEnum)f.get(null);
          if (e != null && !list.contains(e)) { e.tag = f.getName(); list.add(e); }
        }
        catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
      }
      list.sort((a, b) -> a.ordinal - b.ordinal);
      BEnumRange r = new BEnumRange(list.toArray(new BFrozenEnum[0]));
      for (BFrozenEnum e : list) e.range = r;
    }
    return range;
  }

  public String encodeToString() { return getTag(); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return getRange().get(s.trim()); }
    catch (IllegalArgumentException e) { throw new IOException(e.getMessage()); }
  }

  public boolean equals(Object o) { return o == this; }

  public int hashCode() { return System.identityHashCode(this); }

  private final int ordinal;
  String tag;
  private volatile BEnumRange range;
}
