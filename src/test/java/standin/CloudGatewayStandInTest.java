package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AnalyticsRequest;
import unnamed.Callback;
import unnamed.ChannelException;
import unnamed.ClientEvents;
import unnamed.ClientPlatform;
import unnamed.ConnectionService;
import unnamed.Event;
import unnamed.EventType;
import unnamed.FileRequest;
import unnamed.GatewayConfig;
import unnamed.MessageCodec;
import unnamed.PayloadType;
import unnamed.Request;
import unnamed.RequestInformation2;
import unnamed.SessionType;
import unnamed.TFileResponse;
import unnamed.WhitelistRequest2;
import unnamed.WhitelistResponse;
import unnamed.WhitelistUtils;
import unnamed.ZonedTime;

/**
 * The cloud transport (session, frames, TLS, Thrift) against the loopback stand-in. Runs under
 * Robolectric for the Android logging behind the transport's loggers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudGatewayStandInTest {

    private File directory;
    private CloudGatewayStandIn server;

    @Before
    public void setUp() throws Exception {
        directory = Files.createTempDirectory("standin").toFile();
        server = CloudGatewayStandIn.startWithNewKey(directory, "launcher", "secret");
        try (InputStream in = new FileInputStream("src/main/assets/whitelist/whitelist")) {
            WhitelistResponse whitelist = WhitelistUtils.parseWhitelist(in);
            whitelist.setLastUpdated(100);
            server.setWhitelist(whitelist);
        }
        server.putFile("icon-1", new byte[] {1, 2, 3});
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        for (File file : directory.listFiles()) {
            file.delete();
        }
        directory.delete();
    }

    @Test
    public void servesWhitelistFilesAndAnalytics() throws Exception {
        ConnectionService connection = connect("secret");

        WhitelistRequest2 whitelistRequest = new WhitelistRequest2();
        whitelistRequest.setWhitelistName("default");
        whitelistRequest.setLastUpdated(0);
        whitelistRequest.setRequestInfo(clientInfo());
        WhitelistResponse whitelist = new WhitelistResponse();
        MessageCodec.decodeInto(connection.send(request("whitelist", MessageCodec.encode(whitelistRequest))).array(), whitelist);
        assertEquals(0, whitelist.getResponseInfo().getStatusId());
        assertEquals(4, whitelist.getUpdatedApps().size());
        assertEquals("local", whitelist.getCustomer());

        whitelistRequest.setLastUpdated(100);
        MessageCodec.decodeInto(connection.send(request("whitelist", MessageCodec.encode(whitelistRequest))).array(), whitelist);
        assertEquals(120, whitelist.getResponseInfo().getStatusId());

        FileRequest fileRequest = new FileRequest();
        fileRequest.setUri("icon-1");
        fileRequest.setRequestInfo(clientInfo());
        TFileResponse file = new TFileResponse();
        MessageCodec.decodeInto(connection.send(request("fileservice", MessageCodec.encode(fileRequest))).array(), file);
        assertEquals(0, file.getResponseInfo().getStatusId());
        assertEquals(3, file.getContent().length);

        Event event = new Event();
        event.setCreated(new ZonedTime(System.currentTimeMillis()));
        event.setType(EventType.LAUNCHER_VISIBILITY);
        event.setRegion("de");
        event.setLanguage("en");
        event.setCloudSdkVersion("1");
        event.setLauncherId("launcher");
        event.setLauncherVersion("1");
        event.setAction(SessionType.START);
        event.setProperties(new HashMap<String, String>());
        ClientEvents clientEvents = new ClientEvents();
        clientEvents.setEvents(new ArrayList<>(Collections.singletonList(event)));
        clientEvents.setAppID("launcher");
        clientEvents.setSdkVersion("1");
        clientEvents.setAppVersion("1");
        AnalyticsRequest analytics = new AnalyticsRequest();
        analytics.setRequestInfo(clientInfo());
        analytics.setClientEvents(new ArrayList<>(Collections.singletonList(clientEvents)));
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        connection.sendAsync(request("analytics", MessageCodec.encode(analytics)), new Callback<ByteBuffer>() {
            @Override
            public void onSuccess(ByteBuffer response) {
                result.set(response);
                answered.countDown();
            }

            @Override
            public void onError(ChannelException error) {
                result.set(error);
                answered.countDown();
            }
        });
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        assertTrue(String.valueOf(result.get()), result.get() instanceof ByteBuffer);
        assertEquals(1, server.getAnalyticsEvents().size());
        assertEquals(EventType.LAUNCHER_VISIBILITY, server.getAnalyticsEvents().get(0).type);
        assertTrue(server.getTargets().contains("gateway"));
        connection.stop();
    }

    @Test
    public void refusesWrongPassword() throws Exception {
        ConnectionService connection = connect("wrong");
        WhitelistRequest2 whitelistRequest = new WhitelistRequest2();
        whitelistRequest.setWhitelistName("default");
        whitelistRequest.setRequestInfo(clientInfo());
        try {
            connection.send(request("whitelist", MessageCodec.encode(whitelistRequest)));
            fail("The stand-in accepted a wrong password");
        } catch (ChannelException expected) {
            // refused
        }
        connection.stop();
    }

    private ConnectionService connect(String password) throws Exception {
        GatewayConfig config = new GatewayConfig();
        config.setUsername("launcher");
        config.setPassword(password);
        config.setGenericUser(false);
        config.setCommunicationEnabled(true);
        config.setRoutingKey("local");
        config.setGateways(new String[] {server.getAddress()});
        config.setKeyStore(server.getTrustStore());
        ConnectionService connection = new ConnectionService() {
        };
        connection.configure(config);
        connection.start();
        return connection;
    }

    private static RequestInformation2 clientInfo() {
        return new RequestInformation2().setPlatform(ClientPlatform.ANDROID).setRegion("de");
    }

    private static Request request(final String target, final byte[] data) {
        return new Request() {
            @Override
            public PayloadType getDestination() {
                return PayloadType.THRIFT_009;
            }

            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String getTargetName() {
                return target;
            }
        };
    }
}
