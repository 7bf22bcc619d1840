package com.bosch.myspin.launcherapp.hosts;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bosch.myspin.launcherapp.commonlib.service.analytics.AnalyticsTransmitterService;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import standin.CloudGatewayStandIn;
import unnamed.CloudConfiguration;
import unnamed.ConfigurationManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's "cloud" host: runs the stand-in cloud gateway (stubs/standin) with the credential of
 * the app's shipped cloud configuration and the data kept in stubs/standin/data, lets the
 * platform's default trust take its certificate, as a device would trust the real gateway, and
 * binds the launcher's screens to the app's analytics transmitter, as the system does. The
 * start runs it on the loopback port the shipped configuration names; tests run it on a free port
 * and hand the app that configuration with the stand-in's address in place of the shipped one (as
 * the app's configuration file override would), so that parallel runs do not meet.
 */
public final class CloudHost {

    private static CloudGatewayStandIn server;
    private static boolean configurationReplaced;

    private CloudHost() {
    }

    /** For the start: the stand-in on the port of the shipped configuration. */
    public static synchronized CloudGatewayStandIn attach() throws Exception {
        if (server == null) {
            String gateway = shippedConfiguration().getGatewayArray("ROW")[0];
            start(Integer.parseInt(gateway.substring(gateway.lastIndexOf(':') + 1)));
        }
        return server;
    }

    /** For tests: the stand-in on a free port, which the app's cloud configuration then names. */
    public static synchronized CloudGatewayStandIn attachOnFreePort() throws Exception {
        if (server == null) {
            Context context = RuntimeEnvironment.getApplication();
            String gateway = shippedConfiguration().getGatewayArray("ROW")[0];
            start(0);
            String shipped = new String(Files.readAllBytes(new File("src/main/res/raw/cloud_config.plist").toPath()),
                    StandardCharsets.UTF_8);
            File file = File.createTempFile("cloud_config", ".plist");
            Files.write(file.toPath(), shipped.replace(gateway, server.getAddress()).getBytes(StandardCharsets.UTF_8));
            Constructor<CloudConfiguration> fromFile =
                    CloudConfiguration.class.getDeclaredConstructor(Context.class, File.class);
            fromFile.setAccessible(true);
            configurations().put(CloudConfiguration.class, fromFile.newInstance(context, file));
            configurationReplaced = true;
        }
        return server;
    }

    /**
     * Stops the stand-in; the app keeps the configuration that names it, so that nothing answers
     * there.
     */
    public static synchronized void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    /** Stops the stand-in and gives the app its shipped configuration back. */
    public static synchronized void detach() throws Exception {
        stopServer();
        server = null;
        if (configurationReplaced) {
            configurations().remove(CloudConfiguration.class);
            configurationReplaced = false;
        }
    }

    private static void start(int port) throws Exception {
        CloudConfiguration configuration = shippedConfiguration();
        File directory = Files.createTempDirectory("cloud-host").toFile();
        server = CloudGatewayStandIn.startWithNewKey(directory, configuration.getUsername(),
                configuration.getPassword(), port);
        server.serveData(new File("stubs/standin/data"));
        server.setLog(System.out);
        File trustStore = new File(directory, "trust.p12");
        server.writeTrustStore(trustStore);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        bindAnalyticsTransmitter();
    }

    /**
     * The system's part for the launcher's screens: their binding to the app's analytics
     * transmitter service, which sends to the cloud, gets that service's binder.
     */
    private static void bindAnalyticsTransmitter() {
        Application application = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(application, AnalyticsTransmitterService.class)
                .setAction("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE");
        IBinder binder = Robolectric.buildService(AnalyticsTransmitterService.class, bind).create().get().onBind(bind);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(application, AnalyticsTransmitterService.class), binder);
    }

    private static CloudConfiguration shippedConfiguration() {
        return ConfigurationManager.get(RuntimeEnvironment.getApplication(), CloudConfiguration.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> configurations() throws Exception {
        Field configs = ConfigurationManager.class.getDeclaredField("configs");
        configs.setAccessible(true);
        return (Map<Class<?>, Object>) configs.get(null);
    }
}
