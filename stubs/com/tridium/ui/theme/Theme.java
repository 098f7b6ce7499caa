// Stand-in for Niagara's com.tridium.ui.theme.Theme: holds only what niagaraTenantBilling calls.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

/** The fonts and colours widgets paint with; one plain theme serves labels, widgets and text editors. */
public class Theme
{
  public static Theme label() { return PLAIN; }

  public static Theme widget() { return PLAIN; }

  public static Theme textEditor() { return PLAIN; }

  public BFont getTextFont() { return BFont.make("sans-serif", 12); }

  public BFont getBoldText() { return BFont.make("sans-serif bold", 12); }

  public BFont getFixedWidthFont() { return BFont.make("monospaced", 12); }

  public BFont getFixedWidthBoldFont() { return BFont.make("monospaced bold", 12); }

  public BBrush getControlBackground() { return BColor.make(0xd4d0c8).toBrush(); }

  public BBrush getControlHighlight() { return BColor.white.toBrush(); }

  public BBrush getControlShadow() { return BColor.make(0x808080).toBrush(); }

  private static final Theme PLAIN = new Theme();
}
