// Stand-in for Niagara's javax.baja.sys.Clock: holds only what niagaraTenantBilling calls.
package javax.baja.sys;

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
    t.future = TIMER.schedule(() -> component.invoke(action, arg, null), delay.getMillis(), TimeUnit.MILLISECONDS);
    return t;
  }

  /** Invokes action on component with arg at a time. */
  public static Ticket schedule(BComponent component, BAbsTime time, Action action, BValue arg)
  {
    return schedule(component, BRelTime.make(Math.max(0, time.getMillis() - millis())), action, arg);
  }

  public static final class Ticket
  {
    public void cancel() { future.cancel(false); }

    public boolean isExpired() { return future.isDone(); }

    private ScheduledFuture<?> future;
  }

  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r ->
  {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });

  private Clock() {}
}
