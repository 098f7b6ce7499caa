// Stand-in for Niagara's javax.baja.workbench.mgr.MgrTypeInfo: holds only what niagaraTenantBilling calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/** A type a manager makes new components of. */
public class MgrTypeInfo
{
  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }

  public static MgrTypeInfo[] makeArray(Type... types)
  {
    MgrTypeInfo[] infos = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++) infos[i] = make(types[i]);
    return infos;
  }

  private MgrTypeInfo(Type type) { this.type = type; }

  public BComponent newInstance() { return (BComponent)type.getInstance(); }

  private final Type type;
}
