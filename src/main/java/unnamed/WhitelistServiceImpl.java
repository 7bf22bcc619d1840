/*
 * Keeps the current application whitelist in an IconCache and refreshes it from a remote service
 * on one background thread. The constructor validates the config and initializes the on-disk
 * whitelist files. activate then loads the bundled asset or the stored whitelist into the cache
 * and creates the executor, so it must run before requestUpdate or deactivate. requestUpdate
 * claims the callback slot and hands the request to run, which fetches changes, merges them with
 * the cached whitelist, downloads missing icons and writes a pending update file; its finally
 * block passes the result to the callback. applyUpdate later commits that file, swaps it into the
 * cache and deletes icons no app refers to.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides whitelist update functionality to the service provider API.
 */
public class WhitelistServiceImpl extends AbstractService implements Runnable, Whitelist {

    private static final Logger LOG = LoggerFactory.getLogger("WhitelistService");

    /**
     * Written by requestUpdate before the task is submitted and read by run and downloadIcons on
     * the executor thread; volatile so the worker sees the latest request.
     */
    private volatile WhitelistRequest request;

    /**
     * Outcome of the latest run, written on the executor thread and handed to the callback in
     * run's finally block.
     */
    private volatile WhitelistResult result;

    /**
     * Created in activate, not in the constructor; having a single thread means at most one run
     * executes at a time.
     */
    private ExecutorService executor;

    private final WhitelistConfig config;

    /**
     * Icon files live here, each named by its app key, so applyUpdate can delete icons by
     * comparing file names with the app keys.
     */
    private final File iconDirectory;

    /**
     * Holds the whitelist the query methods read; it is replaced only by activate, applyUpdate and
     * the recovery path of getApplicationsForRegion.
     */
    private IconCache whitelistStore;

    /**
     * Non-null exactly while an update request is in flight: set by compareAndSet in requestUpdate
     * and cleared in run's finally block, so it blocks both a second request and applyUpdate.
     */
    private final AtomicReference<WhitelistCallback> callbackRef;

    public WhitelistServiceImpl(final WhitelistConfig config) throws ConfigurationException {
        // Validation runs first, so a missing key, path, asset identifier or Android version
        // throws ConfigurationException before any file is initialized.
        config.validate();
        this.config = config;
        WhitelistFiles.init(config.getStorageKey(), config.getStoragePath());
        this.iconDirectory = new File(config.getStoragePath() + File.separator + "icons");
        this.whitelistStore = new IconCache(iconDirectory);
        this.callbackRef = new AtomicReference<WhitelistCallback>(null);
        this.requestInfo = new RequestInformation2();
    }

    @Override
    public void activate(final ServiceContext serviceContext) {
        // The base activation runs before loadWhitelist uses service to open the bundled asset.
        super.activate(serviceContext);

        try {
            WhitelistResponse whitelist = loadWhitelist();
            whitelistStore.setWhitelist(whitelist);
        } catch (TException | IOException e) {
            // A read failure is rethrown unchecked, so activation fails before the executor is
            // created.
            throw new IllegalStateException("Couldn't initialize cache: " + e.getMessage(), e);
        }

        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void deactivate() {
        // A running update gets up to 5 seconds to finish before shutdownNow interrupts it.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                LOG.warn("Timeout while trying to deactivate Whitelist Service.");
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            // Restores the interrupt flag that awaitTermination cleared.
            Thread.currentThread().interrupt();
        }
        super.deactivate();
    }

    /**
     * Chooses between the bundled asset and the stored whitelist. Example: bundled lastUpdated 200
     * and stored 150 means the bundled copy overwrites the stored file; stored 250 means the
     * stored copy wins, possibly after migration.
     */
    private WhitelistResponse loadWhitelist() throws IOException, TException {
        WhitelistResponse integratedResponse = WhitelistFiles.readWhitelist(service.getContext()
                                                                          .getAssets()
                                                                          .open(config.getAssetIdentifier()));

        if (WhitelistFiles.hasCurrentWhitelist()) {

            try {

                WhitelistResponse storedResponse = WhitelistFiles.readCurrentWhitelist();

                if (integratedResponse.getLastUpdated() > storedResponse.getLastUpdated()) {
                    WhitelistFiles.deleteCurrentWhitelist();
                    WhitelistFiles.writeCurrentWhitelist(integratedResponse);
                } else {
                    boolean isIntegratedWhitelistNewer;
                    // A negative result means the stored struct version is older than the bundled
                    // one.
                    isIntegratedWhitelistNewer = storedResponse.getStructInfo()
                                                               .compareVersion(integratedResponse.getStructInfo()) < 0;

                    // apps stored without the newer data also require a migration
                    if (storedResponse.isSetUpdatedApps()) {
                        for (TClientApp app : storedResponse.getUpdatedApps()) {
                            // The non-short-circuit OR keeps the flag true once any stored app
                            // lacks app info.
                            isIntegratedWhitelistNewer = isIntegratedWhitelistNewer
                                                         | (app.getAppInfo() == null);
                        }
                    }
                    if (isIntegratedWhitelistNewer) {
                        LOG.debug("Current whitelist version is older than the integrated. "
                              + "migrate it from integrated whitelist.");
                        // Resetting lastUpdated to 0 makes the next run send 0 to the server
                        // instead of the stored timestamp.
                        storedResponse.setLastUpdated(0);
                        storedResponse.setStructInfo(integratedResponse.getStructInfo());
                        WhitelistFiles.deleteCurrentWhitelist();
                        WhitelistFiles.writeCurrentWhitelist(storedResponse);
                    }

                    integratedResponse = storedResponse;
                }
            } catch (IOException e) {
                // Only an IOException leads here: the unreadable stored file is deleted and the
                // bundled whitelist is returned; a TException from the stored file propagates.
                WhitelistFiles.deleteCurrentWhitelist();
                LOG.error("Current whitelist is broken, deleting it.", e);
            }
        }
        return integratedResponse;

    }

    @Override
    public void run() {
        try {
            if (!service.isNetworkAvailable()) {
                // Thrown as RuntimeException so the generic handler below reports
                // CLIENT_CONNECTION_ERROR and deletes any pending update.
                throw new RuntimeException("No internet connection.");
            }

            requestInfo.setRegion(request.getRegion()
                                         .getIsoCode());

            WhitelistRequest2 whiteListRequest1 = new WhitelistRequest2();
            whiteListRequest1.setWhitelistName(request.getWhitelistName());
            // The cached lastUpdated is sent only when both the whitelist name and customer match
            // the cache; otherwise 0 is sent, as the cached timestamp belongs to another
            // whitelist.
            if (request.getWhitelistName()
                       .equals(whitelistStore.getWhitelist()
                                             .getWhitelistName()) && customerName.equals(whitelistStore.getWhitelist()
                                                                                                       .getCustomer())) {
                whiteListRequest1.setLastUpdated(whitelistStore.getWhitelist()
                                                               .getLastUpdated());
            } else {
                LOG.error("Requesting whitelist with different name/customer.");
                whiteListRequest1.setLastUpdated(0);
            }
            whiteListRequest1.setRequestInfo(requestInfo);

            // The Thrift-encoded request is sent and answered on the executor thread.
            ByteBuffer response = service.sendRequest(buildRequest(whiteListRequest1, "whitelist"));

            WhitelistResponse whitelistResponse = new WhitelistResponse();
            WhitelistUtils.deserialize(response.array(), whitelistResponse);

            switch (whitelistResponse.getResponseInfo()
                                     .getStatusId()) {
                // Status 120 returns early as NO_CHANGES without touching the update file; the
                // finally block still delivers the result.
                case 120:
                    result = new WhitelistResult(NewsResult.NO_CHANGES, WhitelistFiles.getLastUpdateDate());
                    return;
                case 0x0:
                    // status OK, the update is merged below
                    break;
                // Any other status becomes a RuntimeException carrying the status text, reported
                // as CLIENT_CONNECTION_ERROR.
                default:
                    throw new RuntimeException("status "
                                               + whitelistResponse.getResponseInfo()
                                                                  .getStatusId() + ": "
                                               + whitelistResponse.getResponseInfo()
                                                                  .getStatusText());
            }

            // The response is merged onto the cached whitelist, but the cache itself stays
            // unchanged until applyUpdate.
            WhitelistResponse newWhitelist = WhitelistUtils.mergeWhitelists(whitelistStore.getWhitelist(),
                                                                            whitelistResponse);

            // Icons are fetched before the update file is written, so a failed download leaves no
            // pending update.
            downloadIcons(WhitelistUtils.collectAppKeys(newWhitelist));

            WhitelistFiles.writeUpdate(newWhitelist);
            result = new WhitelistResult(NewsResult.CHANGES, WhitelistFiles.getLastUpdateDate());

        } catch (ConnectionFailure e) {
            // Unlike the other failures, a connection failure leaves any existing pending update
            // file in place.
            result = new WhitelistResult(NewsResult.CLIENT_CONNECTION_ERROR, WhitelistFiles.getLastUpdateDate());
            service.onConnectionFailure();
        } catch (ChannelException | TException | InterruptedException e) {
            LOG.error("Whitelist update process failed: " + e.getMessage(), e);
            WhitelistFiles.deleteUpdate();
            result = new WhitelistResult(NewsResult.CLIENT_CONNECTION_ERROR, WhitelistFiles.getLastUpdateDate());
        } catch (RuntimeException e) {
            LOG.error("Whitelist update process failed: " + e.getMessage(), e);
            WhitelistFiles.deleteUpdate();
            result = new WhitelistResult(NewsResult.CLIENT_CONNECTION_ERROR, WhitelistFiles.getLastUpdateDate());
        } catch (IOException e) {
            LOG.error("Whitelist update process failed: " + e.getMessage(), e);
            WhitelistFiles.deleteUpdate();
            result = new WhitelistResult(NewsResult.IO_ERROR, WhitelistFiles.getLastUpdateDate());
        } finally {
            // The slot is cleared before the callback runs, so onUpdateResult may start a new
            // request itself.
            callbackRef.getAndSet(null)
                       .onUpdateResult(result);
        }

    }

    /**
     * Counts the latch once per key: an icon already present and non-empty counts down at once,
     * others are queued for download. Example: 3 keys with 1 on disk gives a latch of 3, one
     * immediate count down, and a wait for the 2 download callbacks.
     */
    private void downloadIcons(final Set<String> iconList) throws TException, InterruptedException, IOException {
        // mkdirs also returns false when the directory already exists, so only a non-directory
        // path is an error.
        if (!iconDirectory.mkdirs()) {
            if (!iconDirectory.isDirectory()) {
                throw new IOException("Couldn't create directory " + iconDirectory);
            }
        }
        CountDownLatch latch = new CountDownLatch(iconList.size());
        AtomicBoolean success = new AtomicBoolean(true);

        for (String identifier : iconList) {
            File iconFile = new File(iconDirectory, identifier);
            if (!(iconFile.isFile() && iconFile.length() > 0)) {
                service.enqueueDownload(new IconDownloadTask(request.getWhitelistName(), identifier, requestInfo),
                                                  new IconDownloadCallback(iconFile, latch, success));
            } else {
                latch.countDown();
            }
        }

        // A 2 minute timeout or any failed download throws IOException, which run reports as
        // IO_ERROR.
        if (!latch.await(2, TimeUnit.MINUTES) || !success.get()) {
            throw new IOException("Some icon downloads failed.");
        }
    }

    /**
     * The payload is encoded once here, so encoding errors surface as TException before sending
     * and every getData call returns the same array.
     */
    private Request buildRequest(final TBase<?, ?> requestData, final String name) throws TException {
        final byte[] data = MessageCodec.encode(requestData);

        return new Request() {

            @Override
            public String getTargetName() {
                return name;
            }

            @Override
            public PayloadType getDestination() {
                return PayloadType.THRIFT_009;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
    }

    @Override
    public void requestUpdate(final WhitelistCallback callback, final WhitelistRequest whiteListRequest) throws IllegalStateException {
        check();

        // Missing parameters are reported through the callback on the caller's thread instead of
        // being thrown.
        if (whiteListRequest == null || whiteListRequest.getWhitelistName() == null || whiteListRequest.getRegion() == null) {
            callback.onUpdateResult(new WhitelistResult(NewsResult.WRONG_PARAMETERS, WhitelistFiles.getLastUpdateDate()));
            return;
        }

        // Only the caller that wins compareAndSet submits a task; request is stored after the slot
        // is claimed and before execute, so run reads the matching request.
        if (callbackRef.compareAndSet(null, callback)) {
            request = whiteListRequest;
            executor.execute(this);
        } else {
            callback.onUpdateResult(new WhitelistResult(NewsResult.ALREADY_RUNNING, WhitelistFiles.getLastUpdateDate()));
        }

    }

    @Override
    public void applyUpdate() throws IllegalStateException, TException, IOException {
        check();
        // enabled defaults to false, so updates are refused until setEnabled(true) is called.
        if (!config.isEnabled()) {
            throw new IllegalStateException("Whitelist update is not allowed.");
        }
        if (callbackRef.get() != null) {
            throw new IllegalStateException("Cannot apply update while request is running.");
        }
        if (WhitelistFiles.hasUpdate()) {
            WhitelistResponse whitelistResponse = WhitelistFiles.readUpdate();

            // A positive result means the cached struct version is newer than the pending update,
            // which is then deleted.
            if (whitelistStore.getWhitelist()
                              .getStructInfo()
                              .compareVersion(whitelistResponse.getStructInfo()) > 0) {
                WhitelistFiles.deleteUpdate();
                throw new TException("Not applying whitelist update, because it has older version.");
            }

            // The file is committed before the cache swap, so a later load reads the same
            // whitelist the cache holds.
            WhitelistFiles.commitUpdate();
            whitelistStore.setWhitelist(whitelistResponse);

            LOG.info("Whitelist update has been applied.");

            Set<String> appKeys = WhitelistUtils.collectAppKeys(whitelistResponse);
            // remove unused icons
            for (File icon : iconDirectory.listFiles()) {
                if (icon.isFile() && !appKeys.contains(icon.getName())) {
                    icon.delete();
                }
            }
        }
    }

    @Override
    public RegionApplications getApplicationsForRegion(final Region region) throws IllegalStateException {
        check();
        RegionApplications regionApplications;
        try {
            // An IOException from the cache deletes the stored file and reloads, falling back to
            // the bundled asset; a second failure becomes IllegalStateException.
            regionApplications = whitelistStore.getApplications(region, config.getAndroidVersion());
        } catch (IOException e) {
            try {
                WhitelistFiles.deleteCurrentWhitelist();
                WhitelistResponse whitelist = loadWhitelist();
                whitelistStore.setWhitelist(whitelist);
                regionApplications = whitelistStore.getApplications(region, config.getAndroidVersion());
            } catch (TException | IOException e1) {
                throw new IllegalStateException("Couldn't initialize cache: " + e.getMessage(), e1);
            }
        }
        return regionApplications;
    }

    @Override
    public List<Region> getRegions() throws IllegalStateException {
        check();
        List<Region> regions = whitelistStore.getRegions(config.getAndroidVersion(),
                                                                                  getClientInfo());

        // Sorts the list returned by the cache in place before returning it.
        Collections.sort(regions, new Region.RegionComparator());

        return regions;
    }

    @Override
    public Set<Category> getCategories(final Region region) throws IllegalStateException {
        check();
        Set<Category> categories = whitelistStore.getCategories(region, config.getAndroidVersion());
        // Callers get an empty set instead of null when the cache has no categories for the
        // region.
        return categories != null ? categories : new HashSet<Category>();
    }

}
