/*
 * Defines a manager table column for a property that some rows may lack, sharing one `exists` flag
 * between reading and display. `get` and `load` set the flag for the row just read and return an
 * empty string or zero in place of a missing value. `toDisplayString` then reads that flag, so it
 * shows the right text only when `get` has just been called for the same row. Ord values display
 * as the name of the component they resolve to. `save` writes only over an existing, different
 * value, and `toEditor` gives a blank disabled editor when any edited row lacks the property.
 */
package com.tridium.niagaratenantbilling.ui.manager;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEditRow;

public final class MgrPropTypeColumn
    extends MgrColumn.Prop
{
  public final Object get(Object obj) {
    // The object is cast to `BComplex` and its slot is looked up by name, giving null when that
    // row has no such property.
    Object val = ((BComplex)obj).get(prop.getName());
    if (val == null)
    {
      val = BString.make("");
      exists = false;
    }
    else
    {
      exists = true;
    }
    return val;
  }

  public final String toDisplayString(Object obj,Object value,Context cx) {
    if (exists)
    {
      BObject val = (BObject)value;
      if (val.getType().is(BOrd.TYPE))
      {
       try {
        BOrd ord = (BOrd)val;
        if (ord.isNull()) return null;
        // The ord is resolved relative to the manager's current value. Any failure, whether
        // resolution or the cast to `BComponent`, lands in the catch and yields null.
        BComponent bc = (BComponent)ord.get(mgr.getCurrentValue());
        return bc.getDisplayName(cx);
        }
       catch(Exception e) { return null; }
      }
      return super.toDisplayString(obj,value,cx);
    }
    else
    {
      // A single space, not null, is shown for rows that lack the property.
      return " ";
    }
  }

  public final BValue load(MgrEditRow row) {
    BValue val = row.getTarget().get(prop.getName());
    if (val == null)
    {
      val = BInteger.make(0);
      exists = false;
    }
    else
    {
      exists = true;  
    }
    return val;
  }

  public final void save(MgrEditRow row,BValue value,Context cx) {
    BComponent target = row.getTarget();
    BValue oldval = target.get(prop.getName());
    // A null old value means the row has no such slot, so nothing is written and no slot is ever
    // added. `equivalent` skips a set when the value is unchanged, and `newCopy` stores a copy
    // instead of the editor's own instance.
    if (oldval != null && !oldval.equivalent(value)) {
      target.set(prop,value.newCopy(),cx);
    }
  }

  /**
   * Returns the widget editor to use for the property when the row has focus;
   * a disabled, read-only blank editor if any row lacks the property.
   */
  public final BWbEditor toEditor(MgrEditRow[] rows,int col,BWbEditor editor) {
    // This local shadows the field, so checking every row here leaves the display flag untouched.
    // One row without the property is enough to switch to the blank editor.
    boolean exists=true;
    for (int i=0;i < rows.length; i++)
    {
      MgrEditRow row = rows[i];
      Object val = row.getTarget().get(prop.getName());
      if (val == null) exists = false;
    }
    if (exists)
    {
      return super.toEditor(rows,col,editor);
    }
    else
    {
      BStringFE stringFE = new BStringFE();
      stringFE.loadValue(BString.DEFAULT);
      stringFE.setEnabled(false);
      stringFE.setReadonly(true);
      return stringFE;
    }
  }

  public MgrPropTypeColumn(Property prop,int width)
  {
    super(prop,width);
    this.prop = prop;
  }

  public MgrPropTypeColumn(BAbstractManager mgr,Property prop,int width)
  {
    super(prop,width);
    this.prop = prop;
    this.mgr = mgr;
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private Property prop;
  /**
   * Package-private and overwritten on every `get` or `load`, so it reflects only the most
   * recently read row.
   */
  boolean exists;
  private BAbstractManager mgr;
}
