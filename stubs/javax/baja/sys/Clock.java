// Stand-in for Niagara's javax.baja.sys.Clock: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The time, and timers that invoke a component's action when due. */
public final class Clock
{
  public static long millis() { return System.currentTimeMillis(); }

  public static long ticks() { return System.nanoTime() / 1000000; }

  /** Invokes action on component with arg once delay has passed. */
  public static Ticket schedule(BComponent component, BRelTime delay, Action action, BValue arg)
  {
    Ticket t = new Ticket();
    t.component = component;
    t.run = () -> component.invoke(action, arg, null);
    t.future = TIMER.schedule(t.run, delay.getMillis(), TimeUnit.MILLISECONDS);
    synchronized (TICKETS)
    {
      TICKETS.removeIf(x -> x.future.isDone());
      TICKETS.add(t);
    }
    return t;
  }

  /** Invokes action on component with arg at a time. */
  public static Ticket schedule(BComponent component, BAbsTime time, Action action, BValue arg)
  {
    return schedule(component, BRelTime.make(Math.max(0, time.getMillis() - millis())), action, arg);
  }

  /** Fires now, on this thread, the component's tickets due within the given time, as if it had passed (for tests). */
  public static void fireDue(BComponent component, BRelTime within)
  {
    List<Ticket> due = new ArrayList<>();
    synchronized (TICKETS)
    {
      for (Ticket t : TICKETS)
        if (t.component == component && t.future.getDelay(TimeUnit.MILLISECONDS) <= within.getMillis()) due.add(t);
    }
    for (Ticket t : due) if (t.future.cancel(false)) t.run.run();
  }

  public static final class Ticket
  {
    public void cancel() { future.cancel(false); }

    public boolean isExpired() { return future.isDone(); }

    private BComponent component;
    private Runnable run;
    private ScheduledFuture<?> future;
  }

  private static final List<Ticket> TICKETS = new ArrayList<>();

  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r ->
  {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });

  private Clock() {}
}
