package com.tridium.niagaratenantbilling.ui.dynamicpx;

import com.tridium.niagaratenantbilling.meter.BMeter;

import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;

/**
 * BDynamicPxHistoryView is a px view of a meter that shows the meter's history
 * in the history view it names (HistoryChart, HistoryTable, ...), for users
 * with the required permissions.
 */
public class BDynamicPxHistoryView
  extends BPxView
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code viewName} property.
   * @see #getViewName
   * @see #setViewName
   */
  public static final Property viewName = newProperty(Flags.READONLY, "", null);

  public String getViewName() { return getString(viewName); }

  public void setViewName(String v) { setString(viewName, v, null); }

  /**
   * Slot for the {@code requiredPermissions} property.
   * @see #getRequiredPermissions
   * @see #setRequiredPermissions
   */
  public static final Property requiredPermissions = newProperty(Flags.READONLY, BPermissions.DEFAULT, null);

  public BPermissions getRequiredPermissions() { return (BPermissions)get(requiredPermissions); }

  public void setRequiredPermissions(BPermissions v) { set(requiredPermissions, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDynamicPxHistoryView.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BDynamicPxHistoryView()
  {
  }

  /**
   * Both properties carry the READONLY flag, and this constructor is where they are set.
   */
  public BDynamicPxHistoryView(String viewName, BPermissions permissions)
  {
    setViewName(viewName);
    setRequiredPermissions(permissions);
  }

////////////////////////////////////////////////////////////////
// BPxView
////////////////////////////////////////////////////////////////

  /**
   * The history view named by viewName, bound to the history of the meter.
   */
  public BWidget makeWidget(BComponent target)
    throws Exception
  {
    // The view type is looked up by name in the history module. For example, a viewName of
    // "HistoryChart" gives the type "history:HistoryChart".
    BWidget view = (BWidget)Sys.getType("history:" + getViewName()).getInstance();
    BValueBinding binding = new BValueBinding();
    // The target must be a BMeter, or this cast throws. A history id of "/st/m1" gives the ORD
    // "history:/st/m1".
    binding.setOrd(BOrd.make("history:" + ((BMeter)target).getHistoryId()));
    // The view reads the meter's history through this binding, which is added under the slot name
    // "binding".
    view.add("binding", binding);
    return view;
  }
}
