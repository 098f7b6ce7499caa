// Stand-in for Niagara's javax.baja.sys.Cursor: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

public interface Cursor<E extends BObject>
{
  boolean next();

  E get();

  Context getContext();

  default void close() {}
}
