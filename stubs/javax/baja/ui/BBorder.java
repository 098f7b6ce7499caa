// Stand-in for Niagara's javax.baja.ui.BBorder: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A border style, encoded by its name. */
public final class BBorder
  extends BSimple
{
  public static final BBorder solid = new BBorder("solid");
  public static final BBorder inset = new BBorder("inset");
  public static final BBorder DEFAULT = solid;

  private BBorder(String style) { this.style = style; }

  public String encodeToString() { return style; }

  public BObject decodeFromString(String s) { return new BBorder(s); }

  public static final Type TYPE = Sys.loadType(BBorder.class);
  public Type getType() { return TYPE; }

  private final String style;
}
