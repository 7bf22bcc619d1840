package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AppInfo2;
import unnamed.Application2;
import unnamed.Callback;
import unnamed.ChannelException;
import unnamed.ConnectionService;
import unnamed.GatewayConfig;
import unnamed.IconDownloadCallback;
import unnamed.IconDownloadTask;
import unnamed.NewsResult;
import unnamed.RegionApplications;
import unnamed.Request;
import unnamed.ServiceContext;
import unnamed.TAppProperties;
import unnamed.TClientApp;
import unnamed.WhitelistCallback;
import unnamed.WhitelistConfig;
import unnamed.WhitelistRequest;
import unnamed.WhitelistResponse;
import unnamed.WhitelistResult;
import unnamed.WhitelistServiceImpl;
import unnamed.WhitelistUtils;

/**
 * A whitelist update from the loopback stand-in: request, icon download, staging and applying.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhitelistUpdateTest {

    private File directory;
    private CloudGatewayStandIn server;
    private ConnectionService connection;

    @Before
    public void setUp() throws Exception {
        directory = Files.createTempDirectory("whitelist").toFile();
        server = CloudGatewayStandIn.startWithNewKey(directory, "launcher", "secret");

        WhitelistResponse whitelist;
        try (InputStream in = new FileInputStream("src/main/assets/whitelist/whitelist")) {
            whitelist = WhitelistUtils.parseWhitelist(in);
        }
        AppInfo2 radio = new AppInfo2(5, "org.example.radio", "Radio", "Listen to the radio", "org.example.radio", "icon-5");
        radio.setIntegratedIcon(false);
        radio.setTile("tile-5");
        radio.setProperties(new TAppProperties(true, false, false));
        TClientApp app = new TClientApp(radio);
        app.setAvailableSince(200);
        whitelist.getUpdatedApps().add(app);
        for (unnamed.RegionList region : whitelist.getRegionLists()) {
            region.getApps().add(5);
        }
        whitelist.setLastUpdated(200);
        server.setWhitelist(whitelist);
        server.putFile("icon-5", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        server.putFile("tile-5", new byte[] {(byte) 0x89, 'P', 'N', 'G'});

        GatewayConfig config = new GatewayConfig();
        config.setUsername("launcher");
        config.setPassword("secret");
        config.setGenericUser(false);
        config.setCommunicationEnabled(true);
        config.setRoutingKey("local");
        config.setGateways(new String[] {server.getAddress()});
        config.setKeyStore(server.getTrustStore());
        connection = new ConnectionService() {
        };
        connection.configure(config);
        connection.start();
    }

    @After
    public void tearDown() throws Exception {
        connection.stop();
        server.stop();
    }

    @Test
    public void updateAddsTheNewAppWithItsIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WhitelistConfig config = new WhitelistConfig("key".getBytes(), new File(directory, "store").getPath(),
                "whitelist/whitelist", "14");
        config.setEnabled(true);
        WhitelistServiceImpl service = new WhitelistServiceImpl(config);
        service.initialize(new TestServiceContext(context, connection));

        assertEquals(4, service.getApplicationsForRegion(new Region("de")).getApplications().size());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<WhitelistResult> result = new AtomicReference<>();
        service.requestUpdate(new WhitelistCallback() {
            @Override
            public void onUpdateResult(WhitelistResult update) {
                result.set(update);
                done.countDown();
            }
        }, new WhitelistRequest("default", new Region("de")));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(NewsResult.CHANGES, result.get().getStatus());

        service.applyUpdate();
        RegionApplications applications = service.getApplicationsForRegion(new Region("de"));
        assertEquals(5, applications.getApplications().size());
        Application2 radio = applications.getApplications().get(4);
        assertEquals("org.example.radio", radio.getIdentifier());
        assertTrue(radio.getIcon().getPath().startsWith("file://"));
        assertEquals(4, new File(radio.getIcon().getPath().substring("file://".length())).length());
        service.stop();
    }

    /**
     * The part of the cloud service manager a module sees, over the test's connection.
     */
    private static class TestServiceContext implements ServiceContext {
        private final Context context;
        private final ConnectionService connection;

        TestServiceContext(Context context, ConnectionService connection) {
            this.context = context;
            this.connection = connection;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public boolean isNetworkAvailable() {
            return true;
        }

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public ByteBuffer sendRequest(Request request) throws ChannelException {
            return connection.send(request);
        }

        @Override
        public void sendRequest(Request request, Callback<ByteBuffer> callback) {
            connection.sendAsync(request, callback);
        }

        @Override
        public void onConnectionFailure() {
            connection.reset();
        }

        @Override
        public void handleConnectionFailure() {
            connection.reset();
        }

        @Override
        public void enqueueDownload(IconDownloadTask task, IconDownloadCallback callback) {
            connection.sendAsync(task, callback);
        }

        @Override
        public String getCustomerName() {
            return "local";
        }

        @Override
        public String getLauncherAppId() {
            return context.getPackageName();
        }

        @Override
        public String getLauncherVersion() {
            return "1";
        }

        @Override
        public String getCloudSdkVersion() {
            return "1";
        }
    }
}
