package com.tridium.niagaratenantbilling.util;

import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The interface implemented by all classes supporting
 * BStatus componentization and an 'enabled' property
 * which serves as a circuit breaker.
 *
 */
public interface BIStatusEnabled extends BIStatus {

    /** Get the TYPE */
    javax.baja.sys.Type TYPE = Sys.loadType(BIStatusEnabled.class);

    /**
     * Set the status property
     *
     * @param newStatus New status flags
     */
    void setStatus(BStatus newStatus);

    /**
     * Return whether or not this component is enabled.
     * A disabled component should do nothing, but preserve
     * the state of its output properties. It should also
     * indicate an 'enabled' state which is independent of
     * their StatusFlag of Disabled. A disabled object should
     * have other status flags valid as if they were not disabled.
     * @return True if enabled
     */
    boolean getEnabled();

}
