// Stand-in for Niagara's javax.baja.ui.px.PxDecoder: holds only what niagaraTenantBilling calls.
package javax.baja.ui.px;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BIFile;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Decodes a px file into its widget tree. Each element of its content is a widget of the
 * bajaui class of that name, else of the type of that name in a module the file imports
 * ({@code <import><module name="m"/></import>}), else a plain widget; a "name" attribute names its
 * slot and the other attributes set the simple properties of those names; elements below a
 * binding (its converters) are not kept.
 */
public class PxDecoder
{
  public PxDecoder(BIFile file) { this.file = file; }

  public BWidget decodeDocument() throws Exception
  {
    Element root;
    try (InputStream in = file.getInputStream())
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }
    NodeList modules = root.getElementsByTagName("module");
    for (int i = 0; i < modules.getLength(); i++) imports.add(((Element)modules.item(i)).getAttribute("name"));
    Element content = first(root.getElementsByTagName("content").item(0));
    BComponent c = decode(content);
    return c instanceof BWidget ? (BWidget)c : new BWidget();
  }

  private BComponent decode(Element e) throws Exception
  {
    BComponent c = make(e.getTagName());
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Attr a = (Attr)attrs.item(i);
      Property p = c.getProperty(a.getName());
      BValue def = p == null ? null : c.get(p);
      if (def instanceof BSimple) c.set(p, (BValue)((BSimple)def).decodeFromString(a.getValue()));
    }
    if (c instanceof BBinding) return c;
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element)) continue;
      Element kid = (Element)n;
      String name = kid.getAttribute("name");
      c.add(name.isEmpty() ? kid.getTagName() + "?" : name, decode(kid));
    }
    return c;
  }

  private BComponent make(String tag) throws Exception
  {
    for (String pkg : PACKAGES)
    {
      try
      {
        Class<?> cls = Class.forName(pkg + ".B" + tag);
        if (BComponent.class.isAssignableFrom(cls)) return (BComponent)cls.getDeclaredConstructor().newInstance();
      }
      catch (ClassNotFoundException | NoSuchMethodException e)
      {
        // not a bajaui class of that name with a default constructor: try the next package
      }
    }
    for (String module : imports)
    {
      try
      {
        return (BComponent)Sys.getType(module + ":" + tag).getInstance();
      }
      catch (IllegalArgumentException e)
      {
        // no type of that name in the module: try the next one
      }
    }
    return new BWidget();
  }

  private static Element first(Node parent)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) return (Element)n;
    throw new IllegalArgumentException("Empty px content");
  }

  private static final String[] PACKAGES = { "javax.baja.ui", "javax.baja.ui.pane", "javax.baja.ui.text" };

  private final BIFile file;
  private final List<String> imports = new ArrayList<>();
}
