/*
 * Keeps a bounded set of AsyncChannel runnables, each running on its own worker thread of this
 * executor, and hands callers the least loaded one or starts a new one. The channels list is the
 * pool's registry and also the monitor that guards it, the connection settings and the backoff
 * waits. Changing the host or credentials closes every registered channel so later channels use
 * the new settings, and a channel leaves the list through afterExecute when its run ends. Callers
 * set host and credentials before asking for channels and call close to stop the pool.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncChannelPool extends ThreadPoolExecutor implements ChannelManager
{
    /**
     * Shared by all pools; the logger name is fixed rather than taken from the class.
     */
    private static final Logger                          log     = LoggerFactory.getLogger("NChannelPool");

    /**
     * The shared factory instance builds every pipeline this pool hands out.
     */
    private ChannelFactory                               factory = ChannelFactory.getInstance();

    /**
     * Registry of started channels; its own monitor guards it, address and credentials, and it is
     * also the object waited on during backoff.
     */
    private final List<AsyncChannel>                     channels;
    /**
     * Both address and credentials start null and are read by createChannel, so set them before
     * requesting channels.
     */
    private Host                                         address;
    private Credentials2                                  credentials;
    private int                                          maxPendingRequests;

    public AsyncChannelPool(final int maxChannels, final int maxPendingRequests)
    {
        // A SynchronousQueue holds no tasks, so execute only succeeds while an idle thread can
        // take the task or fewer than maxChannels threads exist; otherwise it throws
        // RejectedExecutionException, which getAsyncChannel turns into backoff. Threads above the
        // single core thread end after 12 seconds idle.
        super(1, maxChannels, 12000L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory("NAsyncChannel"));

        this.channels = new ArrayList<AsyncChannel>(maxChannels);
        this.maxPendingRequests = maxPendingRequests;
    }

    @Override
    public void addHost(final Host address)
    {
        synchronized (this.channels)
        {
            // A null address fails here. On the first call the stored address is null, so equals
            // is false, the empty list is cleared and the address is stored.
            if (!address.equals(this.address))
            {
                closeAllChannels();
                this.address = address;
            }
        }
    }

    @Override
    public void setCredentials(final Credentials2 credentials)
    {
        synchronized (this.channels)
        {
            if (!credentials.equals(this.credentials))
            {
                closeAllChannels();
                this.credentials = credentials;
            }
        }
    }

    private void closeAllChannels()
    {
        // Closes over a snapshot, then clears the live list, so channels started with the old
        // settings are no longer handed out.
        for (AsyncChannel channel : new ArrayList<AsyncChannel>(this.channels))
        {
            channel.close();
        }

        this.channels.clear();
    }

    @Override
    public AsyncChannel getAsyncChannel() throws InvalidFrameException
    {
        synchronized (this.channels)
        {
            // Starts at 500 ms and doubles after each rejected start. The sleeps are 500, 1000, …
            // 256000, then 512000 exceeds the limit. That is at most 10 waits (511.5 s in total),
            // each on the list monitor, which releases the lock meanwhile.
            int backoff = 500;

            AsyncChannel selected;
            for (;;)
            {
                if (Thread.currentThread().isInterrupted())
                    throw new InvalidFrameException("Could not create channel.");

                selected = null;
                // Picks the channel with the strictly lowest pendingCount; on a tie the earlier
                // one in the list stays. Example: counts 3, 1, 1 select the second channel.
                for (AsyncChannel channel : this.channels)
                {
                    if (selected != null && channel.pendingCount() >= selected.pendingCount())
                    {
                        // Already have a better candidate
                        continue;
                    }

                    selected = channel;
                }

                // A new channel is started when none exists, when the least loaded one reports
                // idle, or when even it has reached maxPendingRequests; with maxPendingRequests 5,
                // a best count of 5 starts a new one.
                if (selected == null || selected.isIdle() || selected.pendingCount() >= this.maxPendingRequests)
                {
                    try
                    {
                        selected = createChannel();
                        this.channels.add(selected);
                        execute(selected);
                        break;
                    }
                    catch (RejectedExecutionException ex)
                    {
                        log.warn("NChannelPool is full. Cannot create new NAsyncChannel. Backing off.");
                        if (selected != null)
                        {
                            // The channel that could not start is taken back out before waiting,
                            // so it is never handed out.
                            this.channels.remove(selected);
                        }

                        sleepMillis(backoff);
                        backoff *= 2;
                        if (backoff > 256000)
                        {
                            throw new InvalidFrameException("Could not create channel.");
                        }
                    }
                }
                else
                {
                    // Reuse the least loaded open channel
                    break;
                }
            }

            return selected;
        }
    }

    /**
     * Callers must hold the channels monitor, which Object.wait requires, or it throws
     * IllegalMonitorStateException.
     */
    private void sleepMillis(final long millis)
    {
        try
        {
            this.channels.wait(millis);
        }
        catch (InterruptedException ex)
        {
            // Restoring the flag makes the next loop pass in getAsyncChannel throw
            // InvalidFrameException instead of waiting again.
            Thread.currentThread().interrupt(); // -> cancel
        }
    }

    private AsyncChannel createChannel() throws InvalidFrameException
    {
        // Pooled channels always use the secure pipeline built from the current address and
        // credentials.
        return new AsyncChannel(this.factory.buildPipeline(this.address, this.credentials, true), 10000L);
    }

    @Override
    public SyncFrameChannel createChannel(final boolean secure) throws InvalidFrameException
    {
        // Builds a standalone pipeline that is neither added to the pool nor run on its threads;
        // the caller owns it.
        return new SyncFrameChannel(this.factory.buildPipeline(this.address, this.credentials, secure));
    }


    @Override
    protected void afterExecute(final Runnable r, final Throwable t)
    {
        // The cast relies on every task run by this executor being an AsyncChannel.
        final AsyncChannel channel = (AsyncChannel) r;
        synchronized (this.channels)
        {
            // Removing a channel that is already gone, for example after closeAllChannels cleared
            // the list, leaves the list unchanged.
            this.channels.remove(channel);
        }

        super.afterExecute(r, t);
    }

    @Override
    public void close()
    {
        shutdown();
        try
        {
            // Waits at most one second; running channels may still be alive when this returns.
            if (!awaitTermination(1L, TimeUnit.SECONDS))
            {
                log.warn("Timeout while awaiting to terminate thread pool.");
            }
        }
        catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }
}
