// Stand-in for Niagara's javax.baja.sys.Sys: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.agent.AgentList;
import javax.baja.license.LicenseManager;
import javax.baja.security.Auditor;
import javax.baja.security.BAuditService;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The type registry, the running station's services and its home folder.
 * Types of this module are named by module-include.xml; those of the stand-in by their
 * package (javax.baja.history.BHistoryConfig is history:HistoryConfig).
 */
public final class Sys
{
////////////////////////////////////////////////////////////////
// Types
////////////////////////////////////////////////////////////////

  public static Type loadType(Class<?> cls)
  {
    Type t = TYPES.get(cls);
    if (t != null) return t;
    synchronized (TYPES)
    {
      t = TYPES.get(cls);
      if (t != null) return t;
      // Type names come from a module-include.xml on the classpath, or else from the package map
      // plus the class name without a leading B that is followed by a capital letter (BWeekday in
      // javax.baja.sys gives baja:Weekday). Niagara instead takes type names from its registry of
      // installed modules.
      String name = moduleTypes().get(cls.getName());
      if (name == null) name = moduleOf(cls.getPackage().getName()) + ":" + typeNameOf(cls);
      int colon = name.indexOf(':');
      t = new Type(cls, name.substring(0, colon), name.substring(colon + 1));
      TYPES.put(cls, t);
      BY_NAME.put(name, t);
      return t;
    }
  }

  /** The type of "module:Name". */
  public static Type getType(String spec)
  {
    Type t = BY_NAME.get(spec);
    if (t != null) return t;
    int colon = spec.indexOf(':');
    String module = spec.substring(0, colon);
    String name = spec.substring(colon + 1);
    List<String> classNames = new ArrayList<>();
    for (Map.Entry<String, String> e : moduleTypes().entrySet())
      if (e.getValue().equals(spec)) classNames.add(e.getKey());
    for (Map.Entry<String, String> e : PACKAGES.entrySet())
      if (e.getValue().equals(module)) classNames.add(e.getKey() + ".B" + name);
    for (String cn : classNames)
    {
      try { return loadType(Class.forName(cn)); }
      catch (ClassNotFoundException e) { /* try the next package */ }
    }
    throw new IllegalArgumentException("Unknown type " + spec);
  }

  /** Names the unnamed frozen slots of the loaded types by their fields. */
  static void nameSlots()
  {
    for (Type t : TYPES.values()) Type.declaredSlots(t.getTypeClass());
  }

  private static String typeNameOf(Class<?> cls)
  {
    String n = cls.getSimpleName();
    return n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  private static String moduleOf(String pkg)
  {
    for (String p = pkg; !p.isEmpty(); p = p.contains(".") ? p.substring(0, p.lastIndexOf('.')) : "")
    {
      String m = PACKAGES.get(p);
      if (m != null) return m;
    }
    return pkg.substring(pkg.lastIndexOf('.') + 1);
  }

  /** The agents registered on a type, its super types and interfaces, most specific first. */
  public static AgentList getAgents(Type type)
  {
    moduleTypes();
    AgentList list = new AgentList();
    for (Class<?> c = type.getTypeClass(); c != null; c = c.getSuperclass())
    {
      addAgents(list, c);
      for (Class<?> i : c.getInterfaces()) addAgents(list, i);
    }
    return list;
  }

  private static void addAgents(AgentList list, Class<?> c)
  {
    if (!BObject.class.isAssignableFrom(c) && !BInterface.class.isAssignableFrom(c)) return;
    List<String> agents = AGENTS.get(loadType(c).toString());
    if (agents != null) for (String a : agents) list.add(getType(a));
  }

  /** Class name to "module:Name" for every type of module-include.xml. */
  private static synchronized Map<String, String> moduleTypes()
  {
    if (moduleTypes != null) return moduleTypes;
    Map<String, String> map = new HashMap<>();
    try (InputStream in = Sys.class.getClassLoader().getResourceAsStream("module-include.xml"))
    {
      if (in != null)
      {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        String module = root.getAttribute("name");
        NodeList types = root.getElementsByTagName("type");
        for (int i = 0; i < types.getLength(); i++)
        {
          Element t = (Element)types.item(i);
          String spec = module + ":" + t.getAttribute("name");
          map.put(t.getAttribute("class"), spec);
          NodeList ons = t.getElementsByTagName("on");
          for (int j = 0; j < ons.getLength(); j++)
            AGENTS.computeIfAbsent(((Element)ons.item(j)).getAttribute("type"), k -> new ArrayList<>()).add(spec);
        }
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read module-include.xml", e);
    }
    moduleTypes = map;
    return map;
  }

////////////////////////////////////////////////////////////////
// Services
////////////////////////////////////////////////////////////////

  public static BComponent getService(Type type)
  {
    for (BAbstractService s : SERVICES)
      for (Type t : s.getServiceTypes())
        if (t.is(type)) return s;
    throw new ServiceNotFoundException(String.valueOf(type));
  }

  public static BAbstractService[] getServices() { return SERVICES.toArray(new BAbstractService[0]); }

  static void registerService(BAbstractService s) { if (!SERVICES.contains(s)) SERVICES.add(s); }

  static void unregisterService(BAbstractService s) { SERVICES.remove(s); }

  public static Auditor getAuditor() { return (Auditor)getService(BAuditService.TYPE); }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

////////////////////////////////////////////////////////////////
// Station
////////////////////////////////////////////////////////////////

  public static File getStationHome() { return stationHome; }

  /** The root component of the running station. */
  public static BComponent getStation()
  {
    if (station == null) throw new NotRunningException();
    return station;
  }

  public static void setStation(BComponent root) { station = root; }

  public static void setStationHome(File home) { stationHome = home; }

  private static final Map<String, String> PACKAGES = new LinkedHashMap<>();
  static
  {
    for (String p : new String[] { "javax.baja.sys", "javax.baja.status", "javax.baja.naming", "javax.baja.util",
      "javax.baja.security", "javax.baja.agent", "javax.baja.space", "javax.baja.nav", "javax.baja.registry",
      "javax.baja.data", "javax.baja.units", "javax.baja.timezone", "javax.baja.file", "javax.baja.job",
      "javax.baja.collection", "javax.baja.sync", "javax.baja.category", "javax.baja.io", "javax.baja.license" })
      PACKAGES.put(p, "baja");
    PACKAGES.put("javax.baja.history", "history");
    PACKAGES.put("com.tridium.history", "history");
    PACKAGES.put("com.tridium.history.ui", "history");
    PACKAGES.put("javax.baja.alarm", "alarm");
    PACKAGES.put("javax.baja.email", "email");
    PACKAGES.put("javax.baja.schedule", "schedule");
    PACKAGES.put("com.tridium.schedule", "schedule");
    PACKAGES.put("javax.baja.gx", "gx");
    PACKAGES.put("javax.baja.ui", "bajaui");
    PACKAGES.put("com.tridium.ui", "bajaui");
    PACKAGES.put("javax.baja.workbench", "workbench");
    PACKAGES.put("com.tridium.workbench", "workbench");
    PACKAGES.put("com.tridium.workbench.propsheet", "workbench");
    PACKAGES.put("com.tridium.workbench.fieldeditors", "workbench");
    PACKAGES.put("com.tridium.wiresheet", "wiresheet");
    PACKAGES.put("com.tridium.pdf", "pdf");
    PACKAGES.put("com.tridium.html", "html");
    PACKAGES.put("com.tridium.fox", "fox");
  }

  private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();
  private static final Map<String, Type> BY_NAME = new ConcurrentHashMap<>();
  /**
   * Agents come only from module-include.xml and these two fixed entries. The stub therefore lists
   * far fewer views and editors for a type than Niagara, which registers many more agents on
   * baja:Component.
   */
  private static final Map<String, List<String>> AGENTS = new HashMap<>();
  static
  {
    // the host's own views of every component
    AGENTS.put("baja:Component", new ArrayList<>(List.of("workbench:PropertySheet", "wiresheet:WireSheet")));
    // and its field editor of a number
    AGENTS.put("baja:Double", new ArrayList<>(List.of("workbench:FloatFE")));
  }
  private static final List<BAbstractService> SERVICES = new CopyOnWriteArrayList<>();
  private static Map<String, String> moduleTypes;
  /**
   * Until setStationHome is called, this is a folder named station relative to the working
   * directory, whether or not a station runs. Niagara gives the running station's own home folder.
   */
  private static File stationHome = new File("station");
  private static BComponent station;

  private Sys() {}
}
