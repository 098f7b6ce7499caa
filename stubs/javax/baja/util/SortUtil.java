// Stand-in for Niagara's javax.baja.util.SortUtil: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;

public final class SortUtil
{
  public static void sort(Object[] keys) { sort(keys, null, true); }

  /** Sorts keys (those that are not Comparable by their text), moving values along with them. */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static void sort(Object[] keys, Object[] values, boolean ascending)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; i++) idx[i] = i;
    Comparator<Integer> c = (a, b) -> keys[a] instanceof Comparable
      ? ((Comparable)keys[a]).compareTo(keys[b]) : keys[a].toString().compareTo(keys[b].toString());
    Arrays.sort(idx, ascending ? c : c.reversed());
    Object[] k = keys.clone();
    Object[] v = values == null ? null : values.clone();
    for (int i = 0; i < idx.length; i++)
    {
      keys[i] = k[idx[i]];
      if (v != null) values[i] = v[idx[i]];
    }
  }

  private SortUtil() {}
}
