// Stand-in for Niagara's javax.baja.sys.Type: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.baja.util.BTypeSpec;
import javax.baja.util.TextUtil;

/** The runtime type of a B class: its "module:Name" and its frozen slots. */
public final class Type
{
  Type(Class<?> cls, String moduleName, String typeName)
  {
    this.cls = cls;
    this.moduleName = moduleName;
    this.typeName = typeName;
  }

  public String getModuleName() { return moduleName; }

  public String getTypeName() { return typeName; }

  public BModule getModule() { return new BModule(moduleName); }

  /**
   * The context is ignored here, and the name is always the type name made friendly; Niagara's
   * Type can take a display name from the module's lexicon.
   */
  public String getDisplayName(Context cx) { return TextUtil.toFriendly(typeName); }

  public BTypeSpec getTypeSpec() { return BTypeSpec.make(moduleName, typeName); }

  public Class<?> getTypeClass() { return cls; }

  public Type getSuperType()
  {
    Class<?> sup = cls.getSuperclass();
    return sup == null || !BObject.class.isAssignableFrom(sup) ? null : Sys.loadType(sup);
  }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }

  public boolean isInterface() { return cls.isInterface(); }

  public boolean isComplex() { return BComplex.class.isAssignableFrom(cls); }

  public boolean isComponent() { return BComponent.class.isAssignableFrom(cls); }

  public boolean isSimple() { return BSimple.class.isAssignableFrom(cls); }

  public BObject getInstance()
  {
    try
    {
      if (isSimple())
      {
        for (Field f : cls.getFields())
          if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls && (f.getName().equals("DEFAULT") || BFrozenEnum.class.isAssignableFrom(cls)))
            return (BObject)f.get(null);
      }
      return (BObject)cls.getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot make instance of " + this, e);
    }
  }

  /**
   * Every type gets the same icon in this stub, unlike Niagara, where a type's icon can be set per
   * type.
   */
  public BIcon getIcon() { return BIcon.std("object.png"); }

  public String toString() { return moduleName + ":" + typeName; }

  /** The frozen slots of the class and its super classes, in declaration order. */
  synchronized List<Slot> getFrozenSlots()
  {
    if (frozenSlots != null) return frozenSlots;
    List<Slot> list = new ArrayList<>();
    Type sup = getSuperType();
    if (sup != null) list.addAll(sup.getFrozenSlots());
    for (Slot slot : declaredSlots(cls)) if (!list.contains(slot)) list.add(slot);
    frozenSlots = list;
    return list;
  }

  /** The slots that the static fields of a class hold, named by their fields. */
  static List<Slot> declaredSlots(Class<?> cls)
  {
    List<Slot> list = new ArrayList<>();
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        Slot slot = (Slot)f.get(null);
        if (slot == null) continue;
        if (slot.name == null) slot.name = f.getName();
        list.add(slot);
      }
      catch (IllegalAccessException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return list;
  }

  final Class<?> cls;
  private final String moduleName;
  private final String typeName;
  private List<Slot> frozenSlots;
}
