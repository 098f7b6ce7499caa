// Stand-in for Niagara's javax.baja.util.Queue: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A bounded first-in first-out queue. */
public class Queue
{
  public Queue(int maxSize)
  {
    this.maxSize = maxSize;
    this.q = new LinkedBlockingQueue<>(maxSize);
  }

  public void enqueue(Object o)
  {
    if (!q.offer(o)) throw new IllegalStateException("Queue full: " + maxSize);
  }

  /** The next item, or null when none comes within timeout milliseconds. */
  public Object dequeue(int timeout) throws InterruptedException { return q.poll(timeout, TimeUnit.MILLISECONDS); }

  public int size() { return q.size(); }

  public int maxSize() { return maxSize; }

  private final int maxSize;
  private final LinkedBlockingQueue<Object> q;
}
