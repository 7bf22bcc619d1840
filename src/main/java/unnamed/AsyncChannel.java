package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues asynchronous requests and passes them one by one to the next pipeline stage.
 *
 */
public class AsyncChannel extends PipelineDelegate implements Runnable {

    private final static Logger LOG = LoggerFactory.getLogger("NAsyncChannel");

    /**
     * Volatile because pendingCount and isProcessing may be read from other threads.
     */
    private volatile boolean processing;
    private BlockingQueue<Envelope<Frame>> queue = new LinkedBlockingQueue<Envelope<Frame>>();
    /**
     * Starts as an empty non-null envelope, so close before run still queues the stop marker.
     */
    private volatile Envelope<Frame> current = new Envelope<Frame>(null, null);
    /**
     * Matched by identity only. Its null callback is never invoked.
     */
    private final Envelope<Frame> stopMarker = new Envelope<Frame>(null, null);
    private long timeout;


    /**
     * Creates asynchronous channel which routes messages to the given next stage with customized timeout
     *
     * @param next    the next element in a pipeline which passes data to responding host.
     * @param timeout the maximal time in milliseconds to wait for the next queued frame
     */
    public AsyncChannel(PipelineStage next, long timeout) {
        super(next);
        this.timeout = timeout;
    }

    /**
     * Enqueue message to proceed within the asynchronous channel.
     *
     * @param frame   a Frame which should be delivered into a peer from a pipeline next stage.
     * @param handler a handler called when response arrives (or error occur)
     */
    public void enqueue(Frame frame, Callback<Frame> handler) {
        // A null frame is reported through the handler, not thrown, so the handler must not be
        // null.
        if (frame == null) {
            handler.onError(new InvalidFrameException("Frame must be not null!"));
            return;
        }
        synchronized (queue) {
            if (current == null) {
                handler.onError(new InvalidFrameException("Channel is closed!"));
                return;
            }
            queue.add(new Envelope<Frame>(frame, handler));
        }
    }

    /**
     * Handles all queued Frames until the queue stays empty for the timeout or the stop marker
     * arrives. On an IO error all pending requests fail and the channel is closed.
     */
    @Override
    public void run() {
        try {
            for (; ; ) {
                // Waits at most timeout milliseconds. A null result means the queue stayed empty,
                // and the loop ends and closes the channel. With a timeout of 5000, the thread
                // ends after 5 s idle.
                current = queue.poll(timeout, TimeUnit.MILLISECONDS);
                if (current == null) {
                    synchronized (queue) {
                        current = queue.poll();
                    }
                }
                if (current == null || current == stopMarker) {
                    break;
                }
                processing = true;
                try {
                    current.getCallback()
                            .onSuccess((Frame) next.handle(current.getPayload()));
                } catch (ChannelException error) {
                    current.getCallback()
                            .onError(error);
                    // An IO cause means the channel is unusable. Every queued callback gets the
                    // same error and the loop ends. Other errors fail only the current request.
                    if (isIoError(error)) {
                        current = null;
                        failPending(error);
                        break;
                    }
                }
                processing = false;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the owning thread can still see it.
            Thread.currentThread().interrupt();
            current = null;
        } finally {
            // Always runs on exit, whether after a timeout, the stop marker, an IO error or an
            // interrupt.
            close();
        }
    }

    private void failPending(ChannelException error) {
        for (Envelope<Frame> envelope : queue) {
            if (envelope != stopMarker) {
                envelope.getCallback()
                        .onError(error);
            }
        }
    }

    private boolean isIoError(ChannelException error) {
        return error.getCause() instanceof IOException;
    }

    /**
     * Stops the processing loop and closes the next stage
     */
    @Override
    public void close() {
        // The stop marker is queued only when current is not null.
        if (current != null) {
            queue.add(stopMarker);
        }
        processing = false;
        super.close();
    }

    public boolean isIdle() {
        return current == null || current == stopMarker;
    }

    /**
     * Returns true if we in process of request handling
     *
     * @return true while a request is being handled
     */
    public boolean isProcessing() {
        return processing;
    }

    /**
     * Returns approximate queue size
     *
     * @return number of queued requests, including the one being handled
     */
    public int pendingCount() {
        // The size and the processing flag are read separately, so the count is only approximate.
        int size = queue.size();
        return (isProcessing() ? 1 : 0) + size;
    }
}
