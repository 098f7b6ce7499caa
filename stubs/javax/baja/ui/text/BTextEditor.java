// Stand-in for Niagara's javax.baja.ui.text.BTextEditor: holds only what niagaraTenantBilling calls.
package javax.baja.ui.text;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** Text that a person may edit; an edit fires textModified (never in the stand-in host). */
public class BTextEditor
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public BTextEditor() {}

  public BTextEditor(String text, boolean editable)
  {
    this.text = text;
    this.editable = editable;
  }

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  public void setEditable(boolean editable) { this.editable = editable; }

  public void setRenderer(TextRenderer renderer) { this.renderer = renderer; }

  public static final Type TYPE = Sys.loadType(BTextEditor.class);
  public Type getType() { return TYPE; }

  private String text = "";
  private boolean editable = true;
  private TextRenderer renderer;
}
