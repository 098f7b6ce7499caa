// Stand-in for Niagara's javax.baja.workbench.BWbEditor: holds only what niagaraTenantBilling calls.
package javax.baja.workbench;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A plugin that loads a value into its widgets and saves their state back as a value. */
public class BWbEditor
  extends BWbPlugin
{
  public final void loadValue(BObject value) { loadValue(value, null); }

  /** Keeps the value and context, then calls doLoadValue; a failure is thrown unchecked. */
  public final void loadValue(BObject value, Context cx)
  {
    this.value = value;
    this.loadedContext = cx;
    try
    {
      doLoadValue(value, cx);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot load " + value, e);
    }
    modified = false;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  public BObject getCurrentValue() { return value; }

  public final BObject saveValue() throws Exception { return saveValue(value, loadedContext); }

  public final BObject saveValue(Context cx) throws Exception { return saveValue(value, cx); }

  /** The value that doSaveValue makes of the state of the widgets. */
  public final BObject saveValue(BObject value, Context cx) throws Exception
  {
    BObject saved = doSaveValue(value, cx);
    modified = false;
    return saved;
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public void setReadonly(boolean readonly)
  {
    this.readonly = readonly;
    doSetReadonly(readonly);
  }

  protected void doSetReadonly(boolean readonly) {}

  public static final Type TYPE = Sys.loadType(BWbEditor.class);
  public Type getType() { return TYPE; }

  private BObject value;
  private Context loadedContext;
  private boolean readonly;
}
