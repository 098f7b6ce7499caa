// Stand-in for Niagara's javax.baja.sys.BEnumRange: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public final class BEnumRange
{
  BEnumRange(BFrozenEnum[] values) { this.values = values; }

  public int[] getOrdinals()
  {
    int[] r = new int[values.length];
    for (int i = 0; i < r.length; i++) r[i] = values[i].getOrdinal();
    return r;
  }

  public String getTag(int ordinal) { return ((BFrozenEnum)get(ordinal, false)).tag; }

  /**
   * Ignores checked, always throwing on unknown ordinals; Niagara returns a dynamic enum when
   * unchecked.
   */
  public BEnum get(int ordinal, boolean checked)
  {
    for (BFrozenEnum e : values) if (e.getOrdinal() == ordinal) return e;
    throw new IllegalArgumentException("No ordinal " + ordinal);
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  public BEnum get(String tag)
  {
    for (BFrozenEnum e : values) if (e.tag.equals(tag)) return e;
    throw new IllegalArgumentException("No tag " + tag);
  }

  private final BFrozenEnum[] values;
}
