package com.tridium.niagaratenantbilling.util;

import javax.baja.sys.Context;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BWorker;
import javax.baja.util.IFuture;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

/**
 * <p>Worker for tenant billing tasks, backed by a queue of configurable maximum size.</p>
 *
 */
public final class BTenantBillingWorker extends BWorker
{

    public final int getMaxQueueSize() { return getInt(maxQueueSize); }

    public final void setMaxQueueSize(int v) { setInt(maxQueueSize, v, null); }

    //region Property "maxQueueSize"

    /**
     * Slot for the <code>maxQueueSize</code> property.
     *
     * @see #getMaxQueueSize
     * @see #setMaxQueueSize
     */
    public static final Property maxQueueSize = newProperty(0, 512, null);


    public BTenantBillingWorker()
    {
        initFields();
    }
    private void initFields()
    {
        // Both stay null until getWorker() first creates them.
        queue = null;
        worker = null;
    }

    //endregion Property "maxQueueSize"

    //region Type

    @Override
    public final Type getType() { return TYPE; }

    /**
     * Type
     *
     */
    public static final Type TYPE = Sys.loadType(BTenantBillingWorker.class);

    //endregion Type

    //region Fields
    private Queue queue;
    private Worker worker;

    //endregion Fields

    //region Worker

    /**
     * Enqueue a runnable; throws NotRunningException if the worker is not running
     *
     */
    public final IFuture post(Runnable runnable)
    {
        // The field is read once, so the check and the enqueue use the same queue even if
        // changed() replaces it meanwhile.
        Queue q = queue;
        if (isRunning() && q != null)
        {
            q.enqueue(runnable);
            return null;
        }
        throw new NotRunningException();
    }

    /**
     * Get the worker instance
     *
     */
    public final Worker getWorker()
    {
        // The queue size is read from maxQueueSize only here, at creation. Later changes take
        // effect through changed().
        if (worker == null)
        {
            queue = makeQueue(getMaxQueueSize());
            worker = new Worker(queue);
        }
        return worker;
    }

    /**
     * Restart the worker with a new queue when the max queue size changes
     *
     */
    public final void changed(Property property, Context context)
    {
        super.changed(property, context);
        // While stopped nothing is rebuilt; the next getWorker() picks up the current size.
        if (!isRunning())
        {
            return;
        }
        // queue != null means a worker was already built, so only then is there anything to
        // rebuild.
        if (property.equals(maxQueueSize) && queue != null)
        {
            // Stop the old worker and clear both fields before getWorker(), so a new queue is
            // built at the new size before the worker starts again.
            stopWorker();
            queue = null;
            this.worker = null;
            getWorker();
            startWorker();
        }
    }

    //endregion Worker

    //region Queue Stats

    /**
     * Current number of Runnables that are enqueued in the queue
     *
     */
    public final int getSize()
    {
        // Needs getWorker() to have run first, so that queue is set.
        return queue.size();
    }

    /**
     * Max size allowed for the queue
     *
     */
    public final int getMaxSize()
    {
        return queue.maxSize();
    }


    //endregion Queue Stats

    //region Worker thread name


    /**
     * Provide a worker name
     *
     */
    protected final String getWorkerThreadName()
    {
        // Thread name in the form "TenantBillingWkr:<parent name>:<worker name>". Needs a parent.
        return "TenantBillingWkr:" + getParent().getName() + ':' + this.getName();
    }

    //endregion Worker thread name


    //region Queue

    /**
     * Create the queue used by the worker, with the given maximum size.
     *
     */
    protected final Queue makeQueue(int size)
    {
        return new Queue(size);
    }

}
