package com.tridium.niagaratenantbilling.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.file.FilePath;
import javax.baja.history.BHistoryId;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;

/**
 * Toolkit for the tenant billing module
 *
 */
public final class TenantBillingToolkit
{

    /**
     * Log.
     */
    public static final Log log = Log.getLog("niagaraTenantBilling");

    /**
     * Audit operation for successful billing invoice generation.
     */
    public static final String INVOICE_GENERATION_AUDIT_OPERATION = "invoiceGenerationOk";

    /**
     * Audit operation for failed billing invoice generation.
     */
    public static final String INVOICE_GENERATION_FAILURE_AUDIT_OPERATION = "invoiceGenerationFailed";

    /**
     * End of a day time
     */
    public static final BTime END_DAY_TIME = BTime.make(23, 59, 59, 999);

    /**
     * Start of a day, midnight. END_DAY_TIME is its counterpart.
     */
    public static final BTime START_DAY_TIME = BTime.make(0, 0, 0, 0);

    /**
     * Private constructor.
     */
    private TenantBillingToolkit()
    {
    }

    public static final void dump(BComplex c)
    {
        try {
            // The file is named after the component, so components with the same name write to the
            // same file.
            File f = new File("c:\\compdump\\"+c.getName()+".html");
            try (PrintWriter pw = new PrintWriter(new FileWriter(f))) {
                // Writes the component's spy page as HTML. Any failure is logged, not thrown.
                c.spy(new SpyWriter(pw, new FilePath("!")));
            }
        } catch(Exception e) {
            log.error("Error spying on component...", e);
        }
    }

    /**
     * Get meter history id
     *
     */
    public static final BHistoryId getMeterHistoryId(String dev, String point)
    {
      // For dev "D1" and point "kWh" the id is D1/kWh_meter.
      return BHistoryId.make(dev, point + "_meter");
    }

    /**
     * Escapes a name for BQL usage.
     *
     */
    public static final String filterNameForBql(String name)
    {
        // Escapes the name with SlotPath rules so it can be used in BQL.
        return SlotPath.escape(name);
    }

    /**
     * Removes the tenant billing component menu agent from mounted proxy
     * components while the tenant billing workbench profile is not active.
     *
     * @param c component whose agents are processed
     * @param list agent list to filter
     */
    public static final void processAgents(BComponent c, AgentList list)
    {

        // Leaves the list unchanged for unmounted or non-proxy components, or while the tenant
        // billing profile is active.
        if (!c.isMounted() ||
            !c.getComponentSpace().isProxyComponentSpace() ||
            tenantBillingProfileActive == true)
        {

            return;
        }

        AgentInfo[] ais = list.list();

        for (int i = 0; i < ais.length; i++)
        {

            // Agents are matched by their full "module:TypeName" spec, and every matching entry is
            // removed.
            String typeName = ais[i].getAgentType().toString();

            if (typeName.equals("niagaraTenantBilling:TenantBillingComponentMenuAgent"))
            {
                list.remove(ais[i]);
            }
        }


    }

    /**
     * Sets whether the tenant billing workbench profile is active.
     *
     */
    public static final void setTenantBillingWbProfileActive(boolean b)
    {
        // A single static flag, shared by every caller of processAgents().
        tenantBillingProfileActive = b;
    }

    /**
     * Used for processAgents() to know if we are currently in
     * tenant billing profile
     */
    private static boolean tenantBillingProfileActive = false;
}
