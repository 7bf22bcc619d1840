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
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Callback;
import unnamed.ChannelException;
import unnamed.ConnectionService;
import unnamed.GatewayConfig;
import unnamed.IconDownloadCallback;
import unnamed.IconDownloadTask;
import unnamed.NewsCallback;
import unnamed.NewsConfig;
import unnamed.NewsMessage;
import unnamed.NewsMessage2;
import unnamed.NewsRequestParams;
import unnamed.NewsResult;
import unnamed.NewsService;
import unnamed.Priority;
import unnamed.Request;
import unnamed.ServiceContext;

/**
 * A news update from the loopback stand-in: the message, its content and a resource end up in the
 * news store, and the message is handed out with the path of its content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsUpdateTest {

    private File directory;
    private CloudGatewayStandIn server;
    private ConnectionService connection;

    @Before
    public void setUp() throws Exception {
        directory = Files.createTempDirectory("news").toFile();
        server = CloudGatewayStandIn.startWithNewKey(directory, "launcher", "secret");

        NewsMessage2 message = new NewsMessage2();
        message.setFieldValue(message.fieldForId(1), 7L);
        message.headline = "Welcome";
        message.summary = "Your first news";
        message.author = "Editor";
        message.setFieldValue(message.fieldForId(5), System.currentTimeMillis() / 1000);
        message.setFieldValue(message.fieldForId(6), System.currentTimeMillis() / 1000 + 86400);
        message.content = "<html><body><img src=\"picture.png\"/>Hello</body></html>";
        message.priority = Priority.HIGH;
        message.setIcon(ByteBuffer.wrap(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0}));
        message.associatedResourceUris = new HashSet<>(Collections.singletonList("files/picture.png"));
        server.setNews(Collections.singletonList(message), 50);
        server.putFile("files/picture.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});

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
    public void updateStoresTheMessageWithItsFiles() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        NewsService service = new NewsService(new NewsConfig(new File(directory, "news").getPath(), new Region("de")));
        service.initialize(new ServiceContext() {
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
        });

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<NewsResult> result = new AtomicReference<>();
        service.startUpdate(new NewsCallback() {
            @Override
            public void onResult(NewsResult update) {
                result.set(update);
                done.countDown();
            }
        }, new NewsRequestParams());
        assertTrue(done.await(40, TimeUnit.SECONDS));
        assertEquals(NewsResult.CHANGES, result.get());

        List<NewsMessage> messages = service.getMessages();
        assertEquals(1, messages.size());
        assertEquals("Welcome", messages.get(0).getHeadline());
        assertEquals(Priority.HIGH, messages.get(0).getPriority());
        String page = new String(Files.readAllBytes(new File(messages.get(0).getContentPath(), "index.html").toPath()),
                Charset.forName("UTF-8"));
        assertTrue(page.contains("Hello"));
        assertEquals(4, new File(messages.get(0).getContentPath(), "picture.png").length());
        assertEquals(5, new File(messages.get(0).getIconPath()).length());
        assertTrue(server.getTargets().contains("news"));
        assertTrue(server.getTargets().contains("fileservice"));
        service.stop();
    }
}
