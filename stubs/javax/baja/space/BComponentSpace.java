// Stand-in for Niagara's javax.baja.space.BComponentSpace: holds only what niagaraTenantBilling calls.
package javax.baja.space;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The components of a station, each known by its handle. */
public class BComponentSpace
  extends BObject
{
  public BComponentSpace(BComponent root) { this.root = root; }

  public BComponent getRootComponent() { return root; }

  public boolean isProxyComponentSpace() { return false; }

  public void sync() {}

  /** Called as a component mounts: gives it its handle. */
  public synchronized Object mount(BComponent c)
  {
    String handle = Integer.toHexString(++nextHandle);
    handles.put(handle, c);
    return handle;
  }

  public void unmount(BComponent c) { handles.remove(String.valueOf(c.getHandle())); }

  public BComponent findByHandle(Object handle) { return handles.get(String.valueOf(handle)); }

  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
  public Type getType() { return TYPE; }

  private final BComponent root;
  private final Map<String, BComponent> handles = new ConcurrentHashMap<>();
  private int nextHandle;
}
