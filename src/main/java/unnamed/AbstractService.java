package unnamed;

import android.os.Build;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.Locale;

/**
 * Base of the cloud service modules. The owner starts a module with {@link #initialize} and ends
 * it with {@link #stop}; {@link #activate} and {@link #deactivate} are the steps in between that
 * a module may extend.
 */
public abstract class AbstractService implements Service2 {

    protected ServiceContext service;
    protected ServiceContext serviceContext;

    /**
     * Sent with every request. Filled with the client's identity on activation.
     */
    protected RequestInformation2 requestInfo = new RequestInformation2();

    protected String customerName;
    protected String launcherAppId;
    protected Region region;

    private volatile boolean active;

    public void initialize(ServiceContext serviceContext) {
        activate(serviceContext);
    }

    public void activate(ServiceContext serviceContext) {
        this.service = serviceContext;
        this.serviceContext = serviceContext;
        this.customerName = serviceContext.getCustomerName();
        this.launcherAppId = serviceContext.getLauncherAppId();
        requestInfo.setPlatform(ClientPlatform.ANDROID);
        requestInfo.setPlatformVersion(Build.VERSION.RELEASE);
        requestInfo.setLanguage(Locale.getDefault().getLanguage());
        requestInfo.setCustomerId(customerName);
        requestInfo.setCloudSdkVersion(serviceContext.getCloudSdkVersion());
        requestInfo.setLauncherId(launcherAppId);
        requestInfo.setLauncherVersion(serviceContext.getLauncherVersion());
        active = true;
    }

    public void stop() {
        deactivate();
    }

    public void deactivate() {
        active = false;
    }

    /**
     * @throws IllegalStateException if the module is not active
     */
    protected void check() throws IllegalStateException {
        if (!active) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not active.");
        }
    }

    protected void ensureInitialized() throws IllegalStateException {
        check();
    }

    /**
     * @return the identity of the client as sent with requests
     */
    protected RequestInformation2 getClientInfo() {
        return requestInfo;
    }
}
