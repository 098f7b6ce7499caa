// Stand-in for Niagara's javax.baja.gx.BImage: holds only what niagaraTenantBilling calls.
package javax.baja.gx;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An image named by its ord; images are never loaded, so their size is 0 x 0. */
public final class BImage
  extends BSimple
{
  public static final BImage DEFAULT = new BImage("");

  public static BImage make(String ord) { return new BImage(ord); }

  public static BImage make(BIcon icon) { return new BImage(icon.encodeToString()); }

  public static BImage make(BOrd ord) { return new BImage(ord.toString()); }

  private BImage(String ord) { this.ord = ord; }

  /** The ord that a relative image ord is resolved against. */
  public void setBaseOrd(BOrd baseOrd) { this.baseOrd = baseOrd; }

  /** Loads the image: nothing to do, images are never loaded. */
  public void sync() {}

  public double getWidth() { return 0; }

  public double getHeight() { return 0; }

  public String encodeToString() { return ord; }

  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }

  private final String ord;
  private BOrd baseOrd;
}
