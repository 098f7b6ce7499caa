// Stand-in for Niagara's com.tridium.ui.UiEnv: holds only what niagaraTenantBilling calls.
package com.tridium.ui;

import javax.baja.gx.IRectGeom;
import javax.baja.ui.BWidget;

/** The host's window system; the stand-in host has no screen, so a widget's screen is its own bounds. */
public class UiEnv
{
  public static UiEnv get() { return INSTANCE; }

  public IRectGeom getScreenBounds(BWidget widget)
  {
    return new IRectGeom()
    {
      public double x() { return 0; }
      public double y() { return 0; }
      public double width() { return widget.getWidth(); }
      public double height() { return widget.getHeight(); }
    };
  }

  private static final UiEnv INSTANCE = new UiEnv();
}
