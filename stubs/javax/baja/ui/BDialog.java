// Stand-in for Niagara's javax.baja.ui.BDialog: holds only what niagaraTenantBilling calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

/**
 * A dialog window. Dialogs never block: opening one prints its title and text on
 * System.out and answers with its default button, the first of its buttons.
 */
public class BDialog
  extends BWidget
{
  public static final int OK = 1;
  public static final int YES = 4;

  public BDialog() {}

  /** Shows a text or widget with buttons (OK = 1, ...); answers the first of the buttons. */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    print(title, content instanceof BWidget ? textOf((BWidget)content) : String.valueOf(content));
    return Integer.lowestOneBit(buttons);
  }

  public static void error(BWidget owner, String text) { print("Error", text); }

  /** A yes/no question; its default is yes. */
  public static int confirm(BWidget owner, String text)
  {
    print("Confirm", text);
    return YES;
  }

  public void setTitle(String title) { this.title = title; }

  public void setContent(BWidget content) { setChild("content", content); }

  public void setModal(boolean modal) { this.modal = modal; }

  public void setScreenBounds(double x, double y, double width, double height) { setBounds(x, y, width, height); }

  public void setPreferredSize(double width, double height)
  {
    prefWidth = width;
    prefHeight = height;
  }

  public void setScreenSizeToPreferredSize() { setBounds(0, 0, prefWidth, prefHeight); }

  /** Prints the title and the text of the content. */
  public void open()
  {
    BWidget content = getChild("content");
    print(title, content == null ? "" : textOf(content));
  }

  public void close() {}

  protected static void print(String title, String text) { System.out.println("[" + title + "] " + text); }

  /** The texts of the labels and text editors of a widget tree, one a line. */
  protected static String textOf(BWidget w)
  {
    StringBuilder sb = new StringBuilder();
    collect(w, sb);
    return sb.toString();
  }

  private static void collect(BWidget w, StringBuilder sb)
  {
    String text = w instanceof BLabel ? ((BLabel)w).getText() : w instanceof BTextEditor ? ((BTextEditor)w).getText() : null;
    if (text != null && !text.isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(text);
    for (BWidget kid : w.getChildWidgets()) collect(kid, sb);
  }

  public static final Type TYPE = Sys.loadType(BDialog.class);
  public Type getType() { return TYPE; }

  protected String title = "";
  private boolean modal;
  private double prefWidth;
  private double prefHeight;
}
