/*
 * Stand-in for the cloud SDK's analytics module (the vendor's SDK is not available): sends
 * analytics events of the launcher to the cloud's "analytics" service.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import android.util.Log;

import org.apache.thrift.TException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import unnamed.AbstractService;
import unnamed.AnalyticsRequest;
import unnamed.AnalyticsResponse;
import unnamed.Callback;
import unnamed.ChannelException;
import unnamed.ClientEvents;
import unnamed.Event;
import unnamed.MessageCodec;
import unnamed.PayloadType;
import unnamed.Request;
import unnamed.ZonedTime;

public class AnalyticsService extends AbstractService {

    private static final String TAG = "MySpin:AnalyticsService";

    private final AnalyticsConfig config;

    public AnalyticsService(AnalyticsConfig config) {
        this.config = config;
    }

    /**
     * Sends one event of an app.
     *
     * @param appId      the app the event belongs to
     * @param appVersion its version
     * @param category   what the event is about
     * @param action     start, stop or a single occurrence
     * @param properties further values, may be null
     */
    public void sendEvent(String appId, String appVersion, AnalyticsCategory category, AnalyticsAction action,
                          Map<String, String> properties) {
        check();
        long now = System.currentTimeMillis();
        Event event = new Event();
        event.setCreated(new ZonedTime(now).setOffset(TimeZone.getDefault().getOffset(now)));
        event.setType(category.getEventType());
        event.setRegion(requestInfo.region != null ? requestInfo.region : Locale.getDefault().getCountry().toLowerCase(Locale.US));
        event.setLanguage(Locale.getDefault().getLanguage());
        event.setCloudSdkVersion(orEmpty(serviceContext.getCloudSdkVersion()));
        event.setLauncherId(orEmpty(launcherAppId));
        event.setLauncherVersion(orEmpty(serviceContext.getLauncherVersion()));
        event.setAction(action.getSessionType());
        event.setGroupId(UUID.randomUUID().toString());
        if (properties != null) {
            event.setProperties(properties);
        }

        ClientEvents clientEvents = new ClientEvents();
        clientEvents.setEvents(new ArrayList<>(Collections.singletonList(event)));
        clientEvents.setSdkVersion(orEmpty(serviceContext.getCloudSdkVersion()));
        clientEvents.setAppID(orEmpty(appId));
        clientEvents.setAppVersion(orEmpty(appVersion));

        AnalyticsRequest request = new AnalyticsRequest();
        request.setRequestInfo(requestInfo);
        request.setClientEvents(new ArrayList<>(Collections.singletonList(clientEvents)));
        final byte[] data;
        try {
            data = MessageCodec.encode(request);
        } catch (TException e) {
            Log.e(TAG, "Could not serialize TAnalyticsRequest", e);
            return;
        }
        serviceContext.sendRequest(new Request() {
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
                return "analytics";
            }
        }, new Callback<ByteBuffer>() {
            @Override
            public void onSuccess(ByteBuffer result) {
                AnalyticsResponse response = new AnalyticsResponse();
                try {
                    MessageCodec.decodeInto(result.array(), response);
                    if (response.getResponseInfo() == null || response.getResponseInfo().getStatusId() != 0) {
                        Log.w(TAG, "The cloud did not accept the analytics events: " + response.getResponseInfo());
                    }
                } catch (TException e) {
                    Log.w(TAG, "Could not deserialize TAnalyticsResponse", e);
                }
            }

            @Override
            public void onError(ChannelException error) {
                Log.w(TAG, "Analytics events could not be sent", error);
            }
        });
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
