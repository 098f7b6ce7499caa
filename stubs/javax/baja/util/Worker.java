// Stand-in for Niagara's javax.baja.util.Worker: holds only what niagaraTenantBilling calls.
package javax.baja.util;

/** Runs the runnables of its queue, one after the other, until stopped. */
public class Worker
  implements Runnable
{
  public Worker(Queue queue) { this.queue = queue; }

  public void run()
  {
    while (!stopped)
    {
      try
      {
        Object o = queue.dequeue(200);
        if (o != null) ((Runnable)o).run();
      }
      catch (InterruptedException e)
      {
        return;
      }
      catch (RuntimeException e)
      {
        System.err.println("Worker: " + e);
        e.printStackTrace();
      }
    }
  }

  public void stop() { stopped = true; }

  private final Queue queue;
  private volatile boolean stopped;
}
