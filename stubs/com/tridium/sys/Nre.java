// Stand-in for Niagara's com.tridium.sys.Nre: the station boot, as niagaraTenantBilling's host runs it.
package com.tridium.sys;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import javax.baja.alarm.BAlarmService;
import javax.baja.email.BEmailService;
import javax.baja.history.BHistoryService;
import javax.baja.job.BJobService;
import javax.baja.security.BAuditService;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;

/**
 * Boots a station: a root with its Services (history, job, alarm, email, audit and the
 * Tenant Billing Service, made from its type name), mounted and started.
 * main prints the tree and runs until standard input closes.
 */
public final class Nre
{
  public static void main(String[] args) throws Exception
  {
    BComponent station = boot(new File(args.length > 0 ? args[0] : "station"));
    printTree(station, System.out);
    System.out.println("Station running; close standard input to stop.");
    while (System.in.read() >= 0) { /* run until stdin closes */ }
    shutdown();
  }

  /** Boots the station at home (stopping one that runs) and returns its root. */
  public static synchronized BComponent boot(File home)
  {
    shutdown();
    home.mkdirs();
    Sys.setStationHome(home);
    // Unlike Niagara, which loads a station from the config.bog file in its home, this stub builds
    // a fixed set of services and reads nothing from home.
    BComponent root = new BComponent();
    BComponent services = new BComponent();
    root.add("Services", services);
    services.add("HistoryService", new BHistoryService());
    services.add("JobService", new BJobService());
    services.add("AlarmService", new BAlarmService());
    services.add("EmailService", new BEmailService());
    services.add("AuditService", new BAuditService());
    services.add("TenantBillingService", (BValue)Sys.getType("niagaraTenantBilling:TenantBillingService").getInstance());
    Sys.setStation(root);
    station = root;
    root.mountTree(new BComponentSpace(root), true);
    return root;
  }

  /** Stops the running station, if any. */
  public static synchronized void shutdown()
  {
    if (station == null) return;
    for (BAbstractService s : Sys.getServices()) s.getParent().asComponent().remove(s);
    station = null;
  }

  public static void printTree(BComponent c, PrintStream out) throws IOException { print(c, "", out); }

  private static void print(BComponent c, String indent, PrintStream out)
  {
    out.println(indent + (c.getName() == null ? "station" : c.getName()) + " (" + c.getType() + ")"
      + (c instanceof BAbstractService ? " " + ((BAbstractService)c).getStatus() + " " + ((BAbstractService)c).getFaultCause() : ""));
    for (Property p : c.getPropertiesArray())
      if (c.get(p) instanceof BComponent) print((BComponent)c.get(p), indent + "  ", out);
  }

  /** The host's model: a setting (niagara.hostModel), Workstation by default. */
  public static String getHostModel() { return System.getProperty("niagara.hostModel", "Workstation"); }

  private static BComponent station;

  private Nre() {}
}
