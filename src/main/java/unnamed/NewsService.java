/*
 * Runs one news update at a time against the backend and keeps the messages in a local NewsStore.
 * startUpdate claims the running flag, prunes expired news, arms a timeout, and sends a news
 * request plus downloads for missing resources. Each outgoing request is tracked in statuses,
 * keyed by its reply callback, as RUNNING until it reports. onSuccess stores new messages, saves
 * the server's last-update time and starts their resource downloads. When no tracked request is
 * RUNNING, or the timeout fires, finish hands one NewsResult to the caller and clears the running
 * state. initialize must come before startUpdate or getMessages.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.FileCallback;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.InternalNewsMessage;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.NewsResource;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.NewsStore;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.RequestStatus;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * NewsService to fetch the news from the backend.
 */
public class NewsService extends AbstractService implements Callback<ByteBuffer>, ErrorListener, PersistenceService
{

    private static final Logger logger = LoggerFactory.getLogger("NewsService");

    /**
     * Timeout for every news update
     */
    public static long timeoutSeconds = 30;

    /**
     * Flag to indicate if the services is running
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Callback to forward the result of the update to the service client.
     */
    private NewsCallback callback;

    /**
     * News result after completion
     */
    private NewsResult result;

    /**
     * Scheduler for the timeout task of an update.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Timeout task of this update request.
     */
    private ScheduledFuture timeoutTask;

    private NewsStore newsStore;

    /**
     * Keyed by the callback that receives each reply: this service for the news request, a
     * FileCallback for each download. A concurrent map, since the timeout reads it on the
     * scheduler thread.
     */
    private Map<Callback<ByteBuffer>, RequestStatus> statuses = new ConcurrentHashMap<>();

    /**
     * Timeout section which finishes a still running update.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run()
        {
            // Skips the timeout when the update has already finished, for example when the cancel
            // in finish came too late to stop this run.
            if (running.get())
            {
                finish();
            }
        }
    };

    private NewsConfig config;

    /**
     * Creates the NewsService with the given parameters.
     *
     * @param config
     *            A valid NewsConfig object.
     */
    public NewsService(NewsConfig config) throws ConfigurationException
    {
        config.validate();
        this.config = config;
        // The region's ISO code is put into requestInfo, which both the news request and every
        // file request carry.
        requestInfo.setRegion(config.getRegion().getIsoCode());
    }

    @Override
    public void initialize(ServiceContext serviceContext)
    {
        super.initialize(serviceContext);

        // Copies the configured region into the inherited field that sendNewsRequest reads.
        this.region = this.config.getRegion();

        // initialize database
        newsStore = new NewsStore(this);
        // initialize the scheduler
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Stops the service.
     */
    @Override
    public void stop()
    {
        scheduler.shutdown();
        newsStore.stop();
        super.stop();
    }

    /**
     * Starts an async update of the server data.
     *
     * @param callback
     *            Callback to receive the service result.
     * @param params
     *            Parameter object containing the params for the query.
     * @throws IllegalStateException
     *             If called before initialize was called.
     */
    @Override
    public void startUpdate(NewsCallback callback, NewsRequestParams params) throws IllegalStateException
    {
        ensureInitialized();

        // A null params is answered at once with WRONG_PARAMETERS, and the running flag is left
        // untouched.
        if (params == null)
        {
            callback.onResult(NewsResult.WRONG_PARAMETERS);
        } else if (!running.compareAndSet(false, true))
        {
            // compareAndSet checks and claims the flag in one atomic step, so of two concurrent
            // calls only one starts; the other gets ALREADY_RUNNING.
            callback.onResult(NewsResult.ALREADY_RUNNING);
        } else
        {
            // Entries from the previous update are dropped so they cannot count as OK or RUNNING
            // in this one.
            statuses.clear();
            this.callback = callback;
            // Expired-news removal runs on the store's executor and has no entry in statuses, so
            // finish does not wait for it; a true result sets CHANGES only if no result is set
            // yet.
            newsStore.removeExpiredNews(new Callback2<Boolean>() {
                @Override
                public void onSuccess(Boolean result)
                {
                    if (result)
                    {
                        setResult(NewsResult.CHANGES);
                    }
                }

                @Override
                public void onFailure(Exception e)
                {
                    logger.warn("Could not remove expired news from database {}", e.getLocalizedMessage());
                    // If removal fails, the whole store is cleared asynchronously with no
                    // callback.
                    newsStore.clearNewsAsync(null);
                }
            });

            // Without a connection the update ends at once; CLIENT_CONNECTION_ERROR is kept only
            // if no earlier result was set.
            if (!serviceContext.isConnected())
            {
                setResult(NewsResult.CLIENT_CONNECTION_ERROR);
                finish();
            } else
            {
                // Armed before any request is sent; after timeoutSeconds (30 unless changed) it
                // finishes the update even if requests are still RUNNING.
                timeoutTask = scheduler.schedule(timeoutRunnable, timeoutSeconds, TimeUnit.SECONDS);
                newsStore.getMissingResources(new Callback2<List<NewsResource>>() {
                    @Override
                    public void onSuccess(List<NewsResource> result)
                    {
                        // Each missing resource becomes a tracked download, the same way as
                        // resources of newly received messages.
                        result.forEach(res -> downloadFile(res.getUri()));
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        logger.warn("Could not get missing resources from database {}", e.getLocalizedMessage());
                    }
                });
                sendNewsRequest(params);
            }
        }
    }

    /**
     * Fetches news from storage
     *
     * @return List of news messages
     * @throws IllegalStateException
     *             If called before initialize was called.
     */
    @Override
    public List<NewsMessage> getMessages() throws IllegalStateException
    {
        ensureInitialized();
        List<NewsMessage> messages = new ArrayList<>();
        try
        {
            // Reads synchronously; on SQLException the error is logged and the empty list is
            // returned.
            messages = newsStore.getCompleteNewsMessages();
        } catch (SQLException e)
        {
            logger.warn("Could not query complete news messages: {}", e.getLocalizedMessage());
        }
        return messages;
    }

    @Override
    public void onSuccess(ByteBuffer data)
    {
        NewsResponse newsResponse = new NewsResponse();
        try
        {
            // A decode failure marks the news request CLIENT_ERROR, which ends the update if
            // nothing else is still RUNNING.
            MessageCodec.decodeInto(data.array(), newsResponse);
        } catch (TException e)
        {
            logger.warn("Could not deserialize TNewsResponse: {}", e.getLocalizedMessage());
            setStatus(this, RequestStatus.CLIENT_ERROR);
            return;
        }

        // Status id 0 is the only value handled as success; any other value marks the news request
        // CLIENT_ERROR.
        if (newsResponse.getResponseInfo().getStatusId() == 0)
        {
            SharedPreferences preferences = serviceContext.getContext()
                    .getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.news." + "NewsService",
                            Context.MODE_PRIVATE);

            // Read now, but written to the preferences only in the store callback, after the new
            // messages are saved.
            long lastUpdated = newsResponse.getLastUpdated();

            SharedPreferences.Editor editor = preferences.edit();


            if (newsResponse.isSetAvailableNewsMessages())
            {
                try
                {
                    // Stored messages that are missing from the server's available list are
                    // removed, and any removal counts as CHANGES. A failure is only logged and the
                    // update goes on.
                    Set<Long> invalidatedNews = newsStore.removeUnavailableNews(newsResponse.getAvailableNewsMessages());

                    if (invalidatedNews.size() > 0)
                    {
                        setResult(NewsResult.CHANGES);
                    }
                    logger.debug("{} news messages are not available anymore and were removed.", invalidatedNews.size());

                } catch (SQLException | IOException ex)
                {
                    logger.warn("Could not remove unavailable news: {}", ex.getLocalizedMessage());
                }
            }

            // The set is built even when the response has no new messages, so storeNews runs in
            // every success case and its callback sets the OK status.
            Set<InternalNewsMessage> newsMessages = new HashSet<>();
            if (newsResponse.isSetNewNewsMessages())
            {

                for (NewsMessage2 newsMessage : newsResponse.getNewNewsMessages())
                {
                    newsMessages.add(new InternalNewsMessage(newsMessage));
                }
            }

            newsStore.storeNews(newsMessages, new Callback2<Set<InternalNewsMessage>>() {
                @Override
                public void onSuccess(Set<InternalNewsMessage> result)
                {
                    // Written only after the news are stored. It is sent back as lastUpdated with
                    // the next request.
                    editor.putLong("lutime", lastUpdated);
                    editor.commit();
                    for (InternalNewsMessage newsMessage : newsMessages)
                    {
                        // A message without resources counts as a change at once; for one with
                        // resources, CHANGES is not set here.
                        if (newsMessage.getAssociatedResourceUris().isEmpty())
                        {
                            setResult(NewsResult.CHANGES);
                        }
                        for (NewsResource resource : newsMessage.getAssociatedResourceUris())
                        {
                            downloadFile(resource.getUri());
                        }

                    }
                    // OK is recorded only after every download above is registered as RUNNING, so
                    // finishIfIdle cannot end the update while those downloads are pending.
                    setStatus(NewsService.this, RequestStatus.OK);
                }

                @Override
                public void onFailure(Exception e)
                {
                    logger.warn("Could not store news: {}", e.getLocalizedMessage());
                    setStatus(NewsService.this, RequestStatus.CLIENT_ERROR);
                }
            });
        } else
        {
            setStatus(this, RequestStatus.CLIENT_ERROR);
        }
    }

    @Override
    public void onError(ChannelException e)
    {
        // The news request is marked failed; a ConnectionFailure is also passed on to the service
        // context.
        setStatus(this, RequestStatus.CLIENT_ERROR);
        if (e instanceof ConnectionFailure)
        {
            serviceContext.handleConnectionFailure();
        }
    }

    private void downloadFile(String uri)
    {
        try
        {
            FileRequest fileRequest = new FileRequest();
            fileRequest.setUri(uri);
            fileRequest.setRequestInfo(requestInfo);

            // This FileCallback is both the reply receiver and the statuses key for the download,
            // and it is given the store and this service.
            FileCallback fileCallback = new FileCallback(uri, newsStore,
                    this);

            // RUNNING is recorded before sending, so the pending download holds the update open
            // from the start. A serialization failure leaves no entry.
            setStatus(fileCallback, RequestStatus.RUNNING);

            serviceContext.sendRequest(buildRequest(fileRequest, "fileservice"), fileCallback);

        } catch (TException e)
        {
            logger.warn("Could not serialize TFileRequest: {}", e.getLocalizedMessage());
        }
    }

    private void sendNewsRequest(NewsRequestParams params)
    {
        try
        {
            String regionId = null;
            if (region != null)
            {
                regionId = region.getIsoCode();
            }

            NewsRequest request = new NewsRequest();
            request.setRequestInfo(requestInfo);
            Map<String, String> requestParams = params.getParameters();
            if (regionId != null)
            {
                // Region and launcher app id are added to the criteria next to the caller's
                // parameters.
                requestParams.put("cloud_region", regionId);
            }
            requestParams.put("cloud_launcher_app_id", launcherAppId);
            request.setCriteria(requestParams);
            SharedPreferences preferences = serviceContext.getContext()
                    .getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.news." + "NewsService",
                            Context.MODE_PRIVATE);

            // The stored region defaults to the current one, so a first run with nothing stored
            // counts as unchanged. Example: stored DE, current FR gives lastUpdated 0, cleared
            // news and lutime reset; stored FR, current FR sends the saved lutime.
            String storedRegion = preferences.getString("newsregion", regionId);
            SharedPreferences.Editor editor = preferences.edit();
            if (storedRegion != null && !storedRegion.equals(regionId))
            {
                request.setLastUpdated(0);
                // clearNews runs synchronously here; a true return sets CHANGES.
                if (newsStore.clearNews())
                {
                    setResult(NewsResult.CHANGES);
                }
                editor.putLong("lutime", 0);
            } else
            {
                request.setLastUpdated(preferences.getLong("lutime", 0));
            }

            // The current region is saved on each request, so the next one compares against it.
            editor.putString("newsregion", regionId);
            editor.commit();

            // Marked RUNNING before sending, so the update stays open until onSuccess or onError
            // reports back.
            setStatus(this, RequestStatus.RUNNING);
            serviceContext.sendRequest(buildRequest(request, "news"), this);

        } catch (TException e)
        {
            logger.warn("Could not serialize TNewsRequest: {}", e.getLocalizedMessage());
            setStatus(this, RequestStatus.CLIENT_ERROR);
        } catch (SQLException | IOException e)
        {
            // A failing clear aborts the request before it is sent and marks it CLIENT_ERROR.
            logger.warn("Could not clear news: {}", e.getLocalizedMessage());
            setStatus(this, RequestStatus.CLIENT_ERROR);
        }
    }

    private Request buildRequest(final TBase<?, ?> thriftMessage, final String targetName) throws TException
    {
        // Encoded once here, so a serialization TException is thrown from buildRequest before
        // anything is sent, and getData returns the same bytes each time.
        final byte[] bytes = MessageCodec.encode(thriftMessage);
        return new Request() {
            @Override
            public byte[] getData()
            {
                return bytes;
            }

            @Override
            public PayloadType getDestination()
            {
                return PayloadType.THRIFT_009;
            }

            @Override
            public String getTargetName()
            {
                return targetName;
            }
        };
    }

    public void setResult(NewsResult status)
    {
        // Only the first non-null result of an update is kept; null resets it. Example: CHANGES
        // followed by CLIENT_CONNECTION_ERROR leaves CHANGES.
        if (result == null || status == null)
        {
            result = status;
        }
    }

    private void finishIfIdle()
    {
        // Any RUNNING entry keeps the update open; with none left, or an empty map, the update
        // finishes.
        for (Map.Entry<Callback<ByteBuffer>, RequestStatus> entry : statuses.entrySet())
        {
            if (entry.getValue().equals(RequestStatus.RUNNING))
            {
                return;
            }
        }
        finish();
    }

    /**
     * Synchronized so the timeout thread and reply handlers cannot report at the same time; the
     * running check turns a second call into a no-op.
     */
    private synchronized void finish()
    {
        if (running.get())
        {
            if (timeoutTask != null)
            {
                timeoutTask.cancel(false);
            }

            // With no result set, a single OK request means NO_CHANGES, otherwise
            // CLIENT_CONNECTION_ERROR; the second setResult does nothing once NO_CHANGES is set.
            if (result == null)
            {
                for (Map.Entry<Callback<ByteBuffer>, RequestStatus> entry : statuses.entrySet())
                {
                    if (entry.getValue().equals(RequestStatus.OK))
                    {
                        setResult(NewsResult.NO_CHANGES);
                        break;
                    }
                }
                setResult(NewsResult.CLIENT_CONNECTION_ERROR);
            }

            // Exceptions from the caller's callback are caught so the reset below still happens.
            try
            {
                callback.onResult(result);
            } catch (Exception e)
            {
                logger.warn("Exception in NewsCallback");
                logger.trace(e.getMessage(), e);
            }

            callback = null;
            setResult(null);
            // The flag is cleared last, so a new startUpdate can only begin after callback and
            // result are reset.
            running.set(false);
        }
    }

    public void setStatus(Callback<ByteBuffer> callback, RequestStatus status)
    {
        // Each non-RUNNING status may end the update, so the last request to report triggers
        // finish.
        statuses.put(callback, status);
        if (!RequestStatus.RUNNING.equals(status))
        {
            finishIfIdle();
        }
    }

    @Override
    public Context getContext()
    {
        return serviceContext.getContext();
    }

    @Override
    public String getStoragePath()
    {
        return config.getStoragePath();
    }

}
