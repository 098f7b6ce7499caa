// Stand-in for Niagara's javax.baja.util.Array: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A growable list that trims to an array of its component type. */
public class Array<T>
{
  public Array(Class<?> cls) { this.cls = cls.isArray() ? cls.getComponentType() : cls; }

  public Array(Class<?> cls, int capacity) { this(cls); }

  public Array(T[] items)
  {
    this(items.getClass().getComponentType());
    addAll(items);
  }

  public void add(T item) { list.add(item); }

  public void addAll(T[] items) { list.addAll(Arrays.asList(items)); }

  public T get(int i) { return list.get(i); }

  public int size() { return list.size(); }

  public boolean isEmpty() { return list.isEmpty(); }

  public boolean contains(T item) { return list.contains(item); }

  @SuppressWarnings("unchecked")
  public T[] trim() { return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size())); }

  private final Class<?> cls;
  private final List<T> list = new ArrayList<>();
}
