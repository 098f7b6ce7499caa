// Stand-in for Niagara's javax.baja.registry.TypeInfo: holds only what niagaraTenantBilling calls.
package javax.baja.registry;

import javax.baja.sys.Type;

/** What the registry knows of a type. */
public interface TypeInfo
{
  Type getType();

  default boolean is(Type t) { return getType().is(t); }
}
