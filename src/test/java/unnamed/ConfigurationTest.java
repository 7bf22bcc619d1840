/*
 * Reads configurations through ConfigurationManager from the app's shipped resources and checks
 * their values. It then builds a CloudConfiguration from a copy of the shipped cloud plist with
 * the China gateway rewritten, to show the regions are kept apart.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The configurations the app reads from its plist resources, and a cloud configuration file such
 * as the runtime override: gateways per region, credential, customer, features, display name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shippedConfigurationsAreRead() {
        CloudConfiguration cloud = ConfigurationManager.get(app, CloudConfiguration.class);
        assertEquals("launcher", cloud.getUsername());
        assertEquals("standin", cloud.getPassword());
        assertFalse(cloud.isGeneric());
        assertEquals("local", cloud.getCustomerId());
        assertEquals("default", cloud.getWhitelistName());
        assertEquals(1, cloud.getGatewayArray("DE").length);

        FeatureSetConfiguration features = ConfigurationManager.get(app, FeatureSetConfiguration.class);
        assertTrue(features.isPrimaryFeatureEnabled());
        assertTrue(features.isTertiaryFeatureEnabled());
        assertEquals("Local", ConfigurationManager.get(app, DisplayNameConfiguration.class).getDisplayName());
    }

    @Test
    public void chinaTakesItsOwnGatewaysAndOtherRegionsTheRest() throws Exception {
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        String shipped = new String(Files.readAllBytes(new File("src/main/res/raw/cloud_config.plist").toPath()),
                StandardCharsets.UTF_8);
        // If the cn key were missing, indexOf would give -1 and substring would throw before any
        // check. Only the first string after the key is replaced; everything before it stays as
        // shipped.
        int cn = shipped.indexOf("<key>cn</key>");
        String changed = shipped.substring(0, cn) + shipped.substring(cn).replaceFirst(
                "<string>[^<]*</string>", "<string>127.0.0.1:1</string>");
        File file = File.createTempFile("cloud_config", ".plist");
        Files.write(file.toPath(), changed.getBytes(StandardCharsets.UTF_8));

        CloudConfiguration cloud = new CloudConfiguration(app, file);
        // The plist key is lower-case cn, but the lookup uses CN. The DE check shows the rewritten
        // address did not reach other regions.
        assertArrayEquals(new String[] {"127.0.0.1:1"}, cloud.getGatewayArray("CN"));
        assertFalse("127.0.0.1:1".equals(cloud.getGatewayArray("DE")[0]));
    }
}
