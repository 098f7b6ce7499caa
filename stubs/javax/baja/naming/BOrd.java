// Stand-in for Niagara's javax.baja.naming.BOrd: holds only what niagaraTenantBilling calls.
package javax.baja.naming;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An object resolution descriptor: queries joined by '|', each resolved against what the
 * one before it found. Schemes: station, slot, h, service, file, module, history, bql, view.
 */
public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }

  public static BOrd make(BOrd base, String child) { return make(base, make(child)); }

  public static BOrd make(BOrd base, BOrd child)
  {
    if (base == null || base.isNull()) return child;
    if (child.isNull()) return base;
    return new BOrd(base.s + "|" + child.s);
  }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return this == NULL || s.equals("null"); }

  public OrdQuery[] parse()
  {
    List<OrdQuery> list = new ArrayList<>();
    if (isNull()) return new OrdQuery[0];
    // a '|' inside a quoted BQL literal (an ord compared in a where clause) does not split
    for (String part : s.split("\\|(?=([^']*'[^']*')*[^']*$)"))
    {
      int colon = part.indexOf(':');
      String scheme = part.substring(0, colon).trim();
      String body = part.substring(colon + 1);
      list.add(scheme.equals("slot") ? new SlotPath(body) : scheme.equals("file") ? new FilePath(body) : new BasicQuery(scheme, body));
    }
    return list.toArray(new OrdQuery[0]);
  }

  public static BOrd make(OrdQuery[] queries)
  {
    StringBuilder sb = new StringBuilder();
    for (OrdQuery q : queries) sb.append(sb.length() > 0 ? "|" : "").append(q.getScheme()).append(':').append(q.getBody());
    return make(sb.toString());
  }

  /**
   * Drops the queries before the last station query, which starts again from the station, and
   * merges a slot path into the slot path before it (a relative one is appended, ".." goes up).
   */
  public BOrd normalize()
  {
    OrdQuery[] q = parse();
    int start = 0;
    for (int i = 0; i < q.length; i++) if (q[i].getScheme().equals("station")) start = i;
    List<OrdQuery> keep = new ArrayList<>();
    for (int i = start; i < q.length; i++)
    {
      OrdQuery last = keep.isEmpty() ? null : keep.get(keep.size() - 1);
      if (q[i] instanceof SlotPath && last instanceof SlotPath)
      {
        SlotPath path = (SlotPath)q[i];
        keep.set(keep.size() - 1, path.isAbsolute() ? path : merge((SlotPath)last, path));
      }
      else keep.add(q[i]);
    }
    return make(keep.toArray(new OrdQuery[0]));
  }

  private static SlotPath merge(SlotPath base, SlotPath rel)
  {
    List<String> names = new ArrayList<>(java.util.Arrays.asList(base.getNames()));
    for (String n : rel.getNames())
    {
      if (!n.equals("..")) names.add(n);
      else if (!names.isEmpty()) names.remove(names.size() - 1);
    }
    return new SlotPath((base.isAbsolute() ? "/" : "") + String.join("/", names));
  }

  public BObject get() { return resolve(null, null).get(); }

  public BObject get(BObject base) { return resolve(base, null).get(); }

  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }

  public OrdTarget resolve() { return resolve(null, null); }

  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base;
    for (OrdQuery q : parse()) cur = resolveQuery(cur, q);
    BComponent comp = cur instanceof BComponent ? (BComponent)cur : base instanceof BComponent ? (BComponent)base : null;
    return new OrdTarget(this, cur, comp);
  }

  private static BObject resolveQuery(BObject cur, OrdQuery q)
  {
    String body = q.getBody();
    switch (q.getScheme())
    {
      // local: resolves to the station here, where Niagara resolves it to the local host.
      case "local":
      case "station":
        return Sys.getStation();
      case "view":
        return cur;
      case "service":
        return Sys.getService(Sys.getType(body));
      case "h":
        BComponent byHandle = Sys.getStation().getComponentSpace().findByHandle(body);
        if (byHandle == null) throw new UnresolvedException("h:" + body);
        return byHandle;
      case "slot":
        return resolveSlot(cur, (SlotPath)q);
      case "file":
        return BFileSystem.INSTANCE.resolve((FilePath)q);
      case "module":
        return BFileSystem.INSTANCE.resolve(new FilePath(moduleFile(body).getPath()));
      case "history":
        return Histories.resolve(body);
      case "bql":
        return Bql.query(cur, body);
      default:
        throw new UnresolvedException("Unknown scheme " + q.getScheme());
    }
  }

  private static BObject resolveSlot(BObject cur, SlotPath path)
  {
    BComplex c = path.isAbsolute() || !(cur instanceof BComplex) ? Sys.getStation() : (BComplex)cur;
    if (path.isAbsolute() && cur instanceof BComponent && ((BComponent)cur).isMounted())
      c = ((BComponent)cur).getComponentSpace().getRootComponent();
    BValue v = c;
    for (String name : path.getNames())
    {
      if (name.equals("..")) { v = ((BComplex)v).getParent(); continue; }
      Property p = v instanceof BComplex ? ((BComplex)v).getProperty(name) : null;
      if (p == null) throw new UnresolvedException("slot:" + path.getBody());
      v = ((BComplex)v).get(p);
    }
    return v;
  }

  /** The local file of a module resource: module://niagaraTenantBilling/res/x.px is res/x.px on the class path. */
  private static File moduleFile(String body)
  {
    // The module name is dropped and the rest of the path is looked up on this class loader's
    // class path. Niagara looks the file up inside the named module.
    String path = body.replaceFirst("^//[^/]+/", "");
    URL url = BOrd.class.getClassLoader().getResource(path);
    if (url == null) throw new UnresolvedException("module:" + body);
    try { return new File(url.toURI()); }
    catch (Exception e) { throw new UnresolvedException("module:" + body); }
  }

  public String encodeToString() { return s; }

  public BObject decodeFromString(String str) { return make(str); }

  public String toString() { return s; }

  public static final Type TYPE = Sys.loadType(BOrd.class);
  public Type getType() { return TYPE; }

  private final String s;
}
