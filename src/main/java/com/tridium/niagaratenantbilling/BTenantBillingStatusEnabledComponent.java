package com.tridium.niagaratenantbilling;

import com.tridium.niagaratenantbilling.util.BIStatusEnabled;

import javax.baja.status.BStatus;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is a bit of a weird one. It's a status component but the status should
 * depend on the parent status enablement AND the enabled property.
 */
public abstract class BTenantBillingStatusEnabledComponent
  extends BTenantBillingComponent
  implements BIStatusEnabled
{

  /*
  * Enabling components is a simple way to temporarily disable
  * functionality. A disabled status is pushed down to all
  * status enabled children.
  */



//region Properties

  //region Property "status"

  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.OPERATOR, BStatus.ok, null);

  /**
   * Get the {@code status} property.
   * @see #status
   */
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
   * Set the {@code status} property.
   * @see #status
   */
  public void setStatus(BStatus v) { set(status, v, null); }

  //endregion Property "status"

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, true, BFacets.makeBoolean("%lexicon(niagaraTenantBilling:active)%", "%lexicon(niagaraTenantBilling:inactive)%"));

  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingStatusEnabledComponent.class);

//endregion Properties

  //region Lifecycle

  @Override
  public final void started() throws Exception
  {
    // Own status is settled first from the parent and the enabled flag, then pushed to the
    // children, so that doStarted() and the children both see the final value.
    updateStatusFromEnabled();
    updateChildStatus();
    doStarted();
  }

  @Override
  public final void changed(Property property, Context context)
  {
    super.changed(property, context);

    // Edits made before the component is running are ignored here, because started() recomputes
    // the status anyway.
    if (!isRunning()) { return; }

    if (property == enabled)
    {
      // The resulting setStatus fires changed(status), which pushes the new status down to the
      // children in turn.
      updateStatusFromEnabled();
    }
    else if (property == status)
    {
      updateChildStatus();
    }
  }

  /**
   * Hook for subclasses, called at the end of the final
   * <code>started()</code> once the status has been updated.
   */
  protected void doStarted() throws Exception {
    // intentionally blank as this is supposed to be a template method
  }

  //endregion Lifecycle

  //region Private Methods

  private void updateChildStatus()
  {
    BIStatusEnabled[]  children = getChildren(BIStatusEnabled.class);

    BStatus currentStatus = this.getStatus();

    for (int i = 0; i < children.length; ++i)
    {
      // An enabled child under a parent that is not disabled is reset to ok only when the parent
      // is ok. Any other parent status leaves the child as it is.
      if (!currentStatus.isDisabled() && children[i].getEnabled())
      {
        if(currentStatus.isOk())
        {
          children[i].setStatus(BStatus.ok);
        }
      }
      else
      {
        // Disabled is forced when the parent is disabled or the child's own enabled flag is false.
        children[i].setStatus(BStatus.disabled);
      }
    }
  }

  private void updateStatusFromEnabled()
  {
    if (this.getParent() instanceof BIStatusEnabled)
    {
      if (((BIStatusEnabled)this.getParent()).getStatus().isDisabled())
      {
        this.setStatus(BStatus.disabled);
      }
      else
      {
        this.setStatus(getEnabled() ? BStatus.ok : BStatus.disabled);
      }
    }
    else
    {
      // Without a status-enabled parent, only the local enabled flag counts, so the result is
      // always ok or disabled.
      this.setStatus(getEnabled() ? BStatus.ok : BStatus.disabled);
    }
  }

  //endregion Private Methods

}
