/*
 * Stand-in for the cloud SDK's analytics module (the vendor's SDK is not available): sends
 * analytics events of the launcher to the cloud's "analytics" service, in batches of the events
 * the cloud has not accepted yet.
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

    /** The events not yet accepted by the cloud, oldest first. */
    private final List<ClientEvents> pending = new ArrayList<>();
    private boolean sending;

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
        synchronized (pending) {
            pending.add(clientEvents);
        }
        transmitPending();
    }

    /**
     * Sends the events not yet accepted by the cloud in one request, unless a request is on its
     * way. Accepted events are dropped; refused or undelivered ones stay for the next try.
     */
    private void transmitPending() {
        final int count;
        AnalyticsRequest request = new AnalyticsRequest();
        synchronized (pending) {
            if (sending || pending.isEmpty()) {
                return;
            }
            count = pending.size();
            request.setClientEvents(new ArrayList<>(pending));
            sending = true;
        }
        request.setRequestInfo(requestInfo);
        final byte[] data;
        try {
            data = MessageCodec.encode(request);
        } catch (TException e) {
            Log.e(TAG, "Could not serialize TAnalyticsRequest", e);
            finish(0);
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
                        finish(0);
                    } else if (finish(count)) {
                        transmitPending();
                    }
                } catch (TException e) {
                    Log.w(TAG, "Could not deserialize TAnalyticsResponse", e);
                    finish(0);
                }
            }

            @Override
            public void onError(ChannelException error) {
                Log.w(TAG, "Analytics events could not be sent", error);
                finish(0);
            }
        });
    }

    /**
     * Ends a request, dropping the first sent events.
     *
     * @return whether more events wait
     */
    private boolean finish(int sent) {
        synchronized (pending) {
            pending.subList(0, sent).clear();
            sending = false;
            return !pending.isEmpty();
        }
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
