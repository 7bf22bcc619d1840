/*
 * Keeps the last vehicle data for each key, merges JSON updates into it and pushes each change as
 * Android Messages to client messengers, grouped by protocol version. onVehicleDataUpdate merges
 * the JSON into the stored Bundle through jsonToBundle. forwardData then builds one message for
 * each version that has handlers, and sendToHandlers delivers it to each live binder. A handler
 * added through addVehicleDataHandler first gets its allowed-key filter (except for
 * MESSENGER_V110), then a replay of every stored key. The location, stationary and day/night entry
 * points wrap their input as {"value": ...} under keys 1, 2 and 3 and then take the same path.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for broadcasting vehicle data to registered client applications.
 */
public class VehicleDataMessenger {

    /**
     * Enum with all {@link VehicleDataMessenger} versions.
     */
    public enum MessengerVersion {
        /** Messenger version 1.10 */
        MESSENGER_V110,
        /** Messenger version 1.20 */
        MESSENGER_V120,
        /** Messenger version 1.30 */
        MESSENGER_V130
    }

    /** Application logging tag. */
    private static final AppLogger.LogCategory logTag = AppLogger.LogCategory.EventListener;

    /** Registered vehicle data handlers by messenger version. */
    private Map<MessengerVersion, Set<SdkMessenger>> handlersByVersion =
            new HashMap<MessengerVersion, Set<SdkMessenger>>();
    /** Last known vehicle data. */
    private VehicleDataStore dataStore = new VehicleDataStore();

    /**
     * Package infos with the vehicle data keys each client application may receive.
     */
    private List<PackageInfo> vehicleDataFilter;

    /**
     * Must be called before handlers of versions other than MESSENGER_V110 are added. While the
     * filter is null, forwardAllowedKeys only logs a warning and sends nothing, and handlers
     * already registered are not sent a newly set filter. Null is rejected, so once the filter is
     * set it can never return to null.
     */
    public void setVehicleDataFilter(final List<PackageInfo> vehicleDataFilter) {
        if (vehicleDataFilter == null) {
            throw new IllegalArgumentException("vehicleDataFilter cannot be null!");
        }
        this.vehicleDataFilter = vehicleDataFilter;
    }

    /**
     * Adds a handler to receive vehicle data updates.
     * <p>
     * Note: if there are known vehicle data, they will be immediately forwarded
     * one by one.
     *
     * @param version
     *         the messenger version of the handler
     * @param vehicleDataHandler
     *         an instance of vehicle data handler
     */
    public synchronized void addVehicleDataHandler(final MessengerVersion version, final SdkMessenger vehicleDataHandler) {
        if (vehicleDataHandler != null) {
            AppLogger.logDebug(logTag, "VehicleDataMessenger/addVehicleDataHandler: version: " + version + " app " + Arrays.toString(vehicleDataHandler
                    .getPackageNames()));
            // Each version's set is created when its first handler arrives. A CopyOnWriteArraySet
            // lets sendToHandlers iterate while handlers are added or removed, and adding an equal
            // handler twice leaves one entry.
            if (handlersByVersion.get(version) == null) {
                Set<SdkMessenger> sameVersionHandlers = new CopyOnWriteArraySet<SdkMessenger>();
                sameVersionHandlers.add(vehicleDataHandler);
                handlersByVersion.put(version, sameVersionHandlers);
            } else {
                handlersByVersion.get(version).add(vehicleDataHandler);
            }
            // The filter is sent before the stored values are replayed. For MESSENGER_V110 this
            // call sends nothing.
            forwardAllowedKeys(version, vehicleDataHandler);
            /*
             * forward all known values
             */
            for (final Long vehicleDataKey : dataStore) {
                // Replays every key already in the store, built in this handler's format. A stored
                // bundle that still carries "status" produces no message for V110 or V120 and
                // reaches only V130 handlers.
                forwardDataToHandler(version, vehicleDataHandler, vehicleDataKey, dataStore.getBundle(vehicleDataKey));
            }
        } else {
            AppLogger.logDebug(logTag, "VehicleDataMessenger/addVehicleDataHandler, the handler is null: version: " + version);
        }
    }


    /**
     * Sends the handler one message for each match between its package names and the package names
     * in vehicleDataFilter, each message carrying that PackageInfo's list of allowed containers.
     * Example: a handler with packages [a, b] where only b is in the filter gets one message. A
     * null handler, a null filter or a null package array sends nothing and logs a warning.
     */
    private void forwardAllowedKeys(MessengerVersion version, SdkMessenger vehicleDataHandler) {
        if (version != MessengerVersion.MESSENGER_V110) {

            if (vehicleDataHandler == null) {
                AppLogger.logWarning(logTag, "VehicleDataMessenger/forwardAllowedKeys vehicleDataHandler is null");

            } else if (this.vehicleDataFilter == null) {
                AppLogger.logWarning(logTag, "VehicleDataMessenger/forwardAllowedKeys mVehicleDataFilter is null");
            } else {
                String[] packages = vehicleDataHandler.getPackageNames();
                if (packages == null) {
                    AppLogger.logWarning(logTag, "VehicleDataMessenger/forwardAllowedKeys packages is null");
                } else {
                    for (String packageName : packages) {
                        if (packageName != null) {
                            for (PackageInfo currentPackageInfo : this.vehicleDataFilter) {
                                if (packageName.equals(currentPackageInfo.getPackageName())) {
                                    AppLogger.logDebug(logTag, "VehicleDataMessenger/forward vehicle data flags to " + packageName +
                                            ", keys: " + describeContainers(currentPackageInfo.getVehicleDataFilter()));
                                    Message msg = new Message();
                                    msg.what = 65348;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("com.bosch.myspin.KEY_VEHICLE_DATA_FILTER", currentPackageInfo.getVehicleDataFilter());
                                    msg.setData(bundle);
                                    try {
                                        // A dead binder is skipped silently. If the binder dies
                                        // between this check and the send, the DeadObjectException
                                        // is logged as a warning and the loop moves on to the next
                                        // package.
                                        if (vehicleDataHandler.getBinder().isBinderAlive()) {
                                            try {
                                                vehicleDataHandler.sendMessage(msg);
                                            } catch (DeadObjectException e) {
                                                AppLogger
                                                        .logWarning(logTag, "VehicleDataMessenger/forwardAllowedKeys" +
                                                                "binder is dead, its hosting process no longer exists.", e);
                                            }
                                        }
                                    } catch (final RemoteException e) {
                                        AppLogger.logError(logTag, "VehicleDataMessenger/forwardAllowedKeys " +
                                                "While broadcast message to registered listener, an error occurred!", e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists only each container's key, each followed by a comma. Example: containers with keys 1
     * and 2 give "[1,2,]", an empty list gives "[]" and a null list gives "null".
     */
    public static String describeContainers(List<VehicleDataContainer> containers) {
        String result;

        if (containers == null) {
            result = "null";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (VehicleDataContainer cont : containers) {
                sb.append(cont.getKey()).append(",");
            }
            sb.append("]");
            result = sb.toString();
        }
        return result;
    }

    /**
     * Removes the previously passed vehicleDataHandler from this vehicleDataManager.
     *
     * @param vehicleDataHandler
     *         the handler to remove
     */
    public synchronized void removeVehicleDataBinder(SdkMessenger vehicleDataHandler) {
        AppLogger.logDebug(logTag, "VehicleDataMessenger/removeVehicleDataBinder");
        // Removes the handler from every version's set, so a handler registered under several
        // versions is dropped from all of them. A handler that is not present leaves the sets
        // unchanged, and empty sets stay in the map.
        for (MessengerVersion version : handlersByVersion.keySet()) {
            Set<SdkMessenger> handlers = handlersByVersion.get(version);
            if (null != handlers) {
                synchronized (handlersByVersion) {
                    handlers.remove(vehicleDataHandler);
                }
            }
        }
    }

    /**
     * Merges the given JSON vehicle data into the stored data and forwards it
     * to all registered handlers.
     */
    public void onVehicleDataUpdate(long vehicleDataKey, String jsonData) {
        // A null string is ignored without a log, while an empty or unparsable string is logged as
        // an error. Only a successful merge forwards anything, and what it forwards is the whole
        // stored bundle for that key, not just the changed fields.
        if (null != jsonData) {
            if (jsonToBundle(vehicleDataKey, jsonData)) {
                forwardData(vehicleDataKey, dataStore.getBundle(vehicleDataKey));
            } else {
                AppLogger.logError(logTag, "VehicleDataMessenger/onVehicleDataUpdate" +
                        "not valid json, will be not forwarded: " + jsonData);
            }
        }
    }

    /**
     * This method add new values to bundle and remove obsolete values from bundle. For the new values {@code vehicleDataBundle} key values will be
     * set (or updated).
     *
     * @param vehicleDataKey
     *         - the key of the data in the data store
     * @param json
     *         - new data which should be merge to existing data
     * @return
     * <br><b>{@code true}</b> - if data is successfully parsed
     * <br><b>{@code false}</b> - if data is broken
     */
    boolean jsonToBundle(long vehicleDataKey, String json) {
        // Returns true once every field of the object has been merged and false on empty or
        // unparsable input. Fields absent from the new JSON keep their stored values.
        boolean result;
        // An empty string is rejected here rather than in onVehicleDataUpdate, which filters out
        // only null.
        if (json == null || json.isEmpty()) {
            AppLogger.logError(logTag, "VehicleDataMessenger/jsonToBundle" +
                    "cannot create bundle from empty json: " + json);
            result = false;
        } else {
            JSONObject newDataSet;
            try {
                newDataSet = new JSONObject(json);
            } catch (JSONException e) {
                AppLogger.logError(logTag, "VehicleDataMessenger/jsonToBundle" +
                        "cannot parse json " + json, e);
                return false;
            }
            try {
                Bundle vehicleDataBundle = dataStore.getBundle(vehicleDataKey);
                // The first update for a key creates and stores the bundle before filling it.
                // Later lookups and replays therefore see the same instance, which is updated in
                // place.
                if (null == vehicleDataBundle) {
                    vehicleDataBundle = new Bundle();
                    dataStore.putBundle(vehicleDataKey, vehicleDataBundle);
                } else {
                    // A "value" update without "status" clears any stored status, which would
                    // otherwise keep V110 and V120 messages suppressed. Example: stored {status:
                    // x, value: 1} merged with {"value": 2} becomes {value: 2}, while merging
                    // {"status": y} changes only the status.
                    if (!newDataSet.has("status") && newDataSet.has("value")) {
                        vehicleDataBundle.remove("status");
                    }
                }
                final Iterator<String> newKeys = newDataSet.keys();
                while (newKeys.hasNext()) {
                    final String key = newKeys.next();
                    final Object value = newDataSet.get(key);
                    // Nested objects and arrays are stored as their JSON text; all other values go
                    // into the bundle as Serializable.
                    if ((value != null) && (value instanceof JSONObject)) {
                        vehicleDataBundle.putString(key, value.toString());
                    } else if ((value != null) && (value instanceof JSONArray)) {
                        vehicleDataBundle.putString(key, value.toString());
                    } else if (value != null) {
                        // A value that is not Serializable is logged and skipped, the remaining
                        // fields are still merged and the result stays true.
                        try {
                            vehicleDataBundle.putSerializable(key, (Serializable) value);
                        } catch (ClassCastException e) {
                            AppLogger.logError(logTag, "VehicleDataMessenger/jsonToBundle" +
                                    " cannot cast " + value + " to Serializable!", e);
                        }
                    }
                }
                result = true;
            } catch (JSONException e) {
                AppLogger.logError(logTag, "VehicleDataMessenger/jsonToBundle" +
                        "cannot parse json " + json, e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Invokes the appropriate callbacks of all registered handlers.
     *
     * @param key
     *         vehicle data subscribe key
     * @param vehicleDataSubscribeBundle
     *            {data, status} bundle
     */
    private void forwardData(final long key, final Bundle vehicleDataSubscribeBundle) {
        /*
         * Send data subscribe V1.3 datagram
         */
        if (handlersByVersion.get(MessengerVersion.MESSENGER_V130) != null
                && handlersByVersion.get(MessengerVersion.MESSENGER_V130).size() > 0) {
            // The V130 message is built outside the try because buildV130Message throws no
            // JSONException, so a failure further down cannot stop it. It is built only when V130
            // handlers exist, and building it writes the key into the stored bundle.
            Message messageV130 = buildV130Message(key, vehicleDataSubscribeBundle);
            if (messageV130 != null) {
                sendToHandlers(MessengerVersion.MESSENGER_V130, messageV130);
            }
        }
        // A JSONException while building the V120 message also leaves the V110 message unsent for
        // this update, since both sit in the same try.
        try {
            /*
             * Send data subscribe V1.2 datagram
             */
            if (handlersByVersion.get(MessengerVersion.MESSENGER_V120) != null
                    && handlersByVersion.get(MessengerVersion.MESSENGER_V120).size() > 0) {
                Message messageV120 = buildV120Message(key, vehicleDataSubscribeBundle);
                if (messageV120 != null) {
                    sendToHandlers(MessengerVersion.MESSENGER_V120, messageV120);
                }
            }
            /*
             * Send data subscribe V1.1 datagram
             */
            if (handlersByVersion.get(MessengerVersion.MESSENGER_V110) != null
                    && handlersByVersion.get(MessengerVersion.MESSENGER_V110).size() > 0) {
                // V110 handlers receive one message per data type (a Location, a day/night code or
                // a stationary code) and nothing for keys other than 1, 2 and 3.
                Message messageV110 = buildV110Message(key, vehicleDataSubscribeBundle);
                if (messageV110 != null) {
                    sendToHandlers(MessengerVersion.MESSENGER_V110, messageV110);
                }
            }
        } catch (JSONException e) {
            AppLogger.logError(logTag, "VehicleDataMessenger/forwardData" +
                    "cant forward vehicle data ", e);
        }
    }

    /**
     * Sends one stored key to one newly added handler in its version's format. An unknown version
     * or a null message sends nothing. The handler must be non-null, which addVehicleDataHandler
     * checks before calling.
     */
    private void forwardDataToHandler(MessengerVersion version, SdkMessenger handler, long key, Bundle bundle) {
        try {
            Message message = null;
            if (version == MessengerVersion.MESSENGER_V130) {
                message = buildV130Message(key, bundle);
            } else if (version == MessengerVersion.MESSENGER_V120) {
                message = buildV120Message(key, bundle);
            } else if (version == MessengerVersion.MESSENGER_V110) {
                message = buildV110Message(key, bundle);
            }
            // A RemoteException from the binder check or from the send is logged as an error,
            // without the separate dead-object warning that sendToHandlers gives.
            if (message != null && handler.getBinder().isBinderAlive()) {
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            AppLogger.logError(logTag, "VehicleDataMessenger/forwardDataToHandler cant forward vehicle data ", e);
        } catch (RemoteException e) {
            AppLogger.logError(logTag, "VehicleDataMessenger/forwardDataToHandler " +
                    "While sending message to registered listener, an error occurred!", e);
        }
    }

    /**
     * Delivers the same Message object to every live handler of the version. A handler that is
     * null, whose binder is dead, or whose send throws is skipped but not removed from the set.
     */
    private void sendToHandlers(MessengerVersion version, Message message) {
        if (message != null) {
            Set<SdkMessenger> messengerVersionHandlers = handlersByVersion.get(version);
            if (null != messengerVersionHandlers) {
                // Holds the map's monitor while sending, the same lock removeVehicleDataBinder
                // takes for each removal, so a removal from another thread waits until this loop
                // finishes.
                synchronized (handlersByVersion) {
                    for (final SdkMessenger vehicleDataHandler : messengerVersionHandlers) {
                        if (vehicleDataHandler != null) {
                            try {
                                if (vehicleDataHandler.getBinder().isBinderAlive()) {
                                    try {
                                        vehicleDataHandler.sendMessage(message);
                                    } catch (DeadObjectException e) {
                                        AppLogger
                                                .logWarning(logTag, "VehicleDataMessenger/" +
                                                        "binder is dead, its hosting process no longer exists.", e);
                                    }
                                }
                            } catch (final RemoteException e) {
                                AppLogger.logError(logTag, "VehicleDataMessenger/" +
                                        "While broadcast message to registered listener, an error occurred!", e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handler for location updates.
     *
     * @param nmeaMessage
     *         The new nmea message.
     */
    public void onLocationUpdate(String nmeaMessage) {
        // Null or empty NMEA text is dropped without a log. Anything else is stored as {"value":
        // text} under key 1; buildV110Message later parses it, and buildV120Message wraps it as
        // {"nmea": text}.
        if (nmeaMessage != null && !nmeaMessage.isEmpty()) {
            AppLogger.logDebug(logTag, "VehicleDataMessenger/onLocationUpdate(" + nmeaMessage + ")");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", nmeaMessage);
                onVehicleDataUpdate(1L, jsonObject.toString());
            } catch (JSONException e) {
                AppLogger.logError(logTag, "VehicleDataMessenger/Can't create JSON for nmea data: " + nmeaMessage, e);
            }
        }
    }

    /**
     * Handler for day/night mode updates.
     *
     * @param night
     *         <code>true</code> if the current day time was detected as night.
     */
    public void onDayNightModeChanged(boolean night) {
        AppLogger.logDebug(logTag, "VehicleDataMessenger/onDayNightModeChanged(" + night + ")");
        JSONObject jsonObject = new JSONObject();
        try {
            // Stored under key 3, with true meaning night. Example: night = true reaches V110
            // handlers as message code 5 and V120 handlers as {"night":true}.
            jsonObject.put("value", night);
            onVehicleDataUpdate(3L, jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.logError(logTag, "VehicleDataMessenger/Can't create JSON for night data: " + night, e);
        }
    }

    /**
     * Handler for vehicle stationary status updates.
     *
     * @param stationary
     *         <code>true</code> if the vehicle is stationary
     */
    public void onCarStationaryStatusChanged(boolean stationary) {
        AppLogger.logDebug(logTag, "VehicleDataMessenger/onCarStationaryStatusChanged(" + stationary + ")");
        JSONObject jsonObject = new JSONObject();
        try {
            // The stored value is the inverse, meaning moving. Example: stationary = true stores
            // {"value": false} under key 2, and V120 sends {"moving":false}. buildV110Message
            // negates it back to true, so stationaryToMessage yields code 2.
            jsonObject.put("value", !stationary);
            onVehicleDataUpdate(2L, jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.logError(logTag, "VehicleDataMessenger/Can't create JSON for moving data: " + stationary, e);
        }
    }

    /**
     * Builds a {@link Message} for sending to vehicle data handlers.
     *
     * @param key
     *         the vehicle data key
     * @param bundle
     *         the vehicle data
     * @return a new {@link Message} containing the vehicle data, or <code>null</code>.
     * @throws JSONException
     */
    private Message buildV110Message(long key, Bundle bundle) throws JSONException {
        Message msg = null;
        // Data carrying a "status" field is not sent in this format at all, and unknown keys also
        // give null.
        if (bundle != null && !bundle.containsKey("status")) {
            if (key == 1L) {
                msg = nmeaToMessage(bundle.getString("value"));
            } else if (key == 3L) {
                msg = dayNightToMessage(bundle.getBoolean("value"));
            } else if (key == 2L) {
                msg = stationaryToMessage(!bundle.getBoolean("value"));
            }
        }
        return msg;
    }

    private Message buildV120Message(long key, Bundle vehicleDataSubscribeBundle) throws JSONException {
        Message message = null;
        if (vehicleDataSubscribeBundle != null && !vehicleDataSubscribeBundle.containsKey("status")) {
            message = new Message();
            message.what = 65347;
            // arg1 carries the vehicle data key, narrowed to int; the payload is the JSON text
            // under the data extra.
            message.arg1 = (int) key;
            Bundle bundle = new Bundle();
            String data = null;
            if (key == 1L) {
                data = nmeaToJson(vehicleDataSubscribeBundle.getString("value"));
            } else if (key == 3L) {
                data = nightToJson(vehicleDataSubscribeBundle.getBoolean("value"));
            } else if (key == 2L) {
                data = movingToJson(vehicleDataSubscribeBundle.getBoolean("value"));
            }
            // data stays null for a key other than 1, 2 or 3 and for empty NMEA text, and the
            // message is still returned with a null payload.
            bundle.putString("com.bosch.myspin.KEY_VEHICLE_DATA", data);
            message.setData(bundle);
        }
        return message;
    }

    /**
     * Sends the stored bundle itself, including all fields and any status, after writing the key
     * into it. That extra entry therefore stays in the store and goes out with later messages for
     * the same key.
     */
    private Message buildV130Message(long key, Bundle vehicleDataSubscribeBundle) {
        Message message;

        if (vehicleDataSubscribeBundle == null) {
            message = null;
        } else {
            vehicleDataSubscribeBundle.putLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY", key);
            message = new Message();
            message.what = 65347;
            message.setData(vehicleDataSubscribeBundle);
        }
        return message;
    }

    /**
     * @param nmeaMessage
     *         The nmea location message
     * @return The converted json vehicle data
     * @throws JSONException
     */
    private String nmeaToJson(final String nmeaMessage) throws JSONException {
        String result = null;
        // Null or empty input yields null rather than an empty JSON object.
        if ((nmeaMessage != null) && (!nmeaMessage.isEmpty())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nmea", nmeaMessage);
            result = jsonObject.toString();
        }
        return result;
    }

    /**
     * @param isNight
     *         The day/night mode data
     * @return The converted json vehicle data
     * @throws JSONException
     */
    private String nightToJson(final boolean isNight) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("night", isNight);
        return jsonObject.toString();
    }

    /**
     * @param isMoving
     *         The stationary/moving mode data
     * @return The converted json vehicle data
     * @throws JSONException
     */
    private String movingToJson(final boolean isMoving) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("moving", isMoving);
        return jsonObject.toString();
    }

    /**
     * Parses an NMEA string for location data and returns a {@link Message}.
     *
     * @param nmea
     *         the nmea string
     * @return the message containing the Location, or <code>null</code> if no
     * location could be parsed.
     */
    private Message nmeaToMessage(String nmea) {
        Message messageToForward = null;
        try {
            // Yields null when parsing gives no sentence. A ParseException from NmeaParser is
            // logged as a warning and also yields null, so V110 handlers get no position for that
            // update.
            Location location = toLocation(NmeaParser.getInstance().parse(nmea));

            if (location != null) {
                messageToForward = new Message();
                messageToForward.what = 1;
                messageToForward.obj = location;
            }
        } catch (ParseException e) {
            AppLogger.logWarning(logTag, "VehicleDataMessenger/NMEA string is broken! Position update not broadcast.", e);
        }

        return messageToForward;
    }

    /**
     * The position of a parsed NMEA sentence, with altitude, speed and course where it has them.
     */
    private static Location toLocation(NmeaSentence sentence) {
        // A null sentence gives no Location, so nmeaToMessage builds no message.
        if (sentence == null) {
            return null;
        }
        Location location = new Location("mySPIN");
        location.setLatitude(sentence.getLatitude());
        location.setLongitude(sentence.getLongitude());
        if (sentence.hasAltitude()) {
            location.setAltitude(sentence.getAltitude());
        }
        if (sentence.hasSpeed()) {
            location.setSpeed((float) sentence.getSpeed());
        }
        if (sentence.hasCourse()) {
            location.setBearing((float) sentence.getCourse());
        }
        // The fix time is the local clock at conversion, not a time taken from the sentence.
        // Altitude, speed and bearing stay unset when the sentence lacks them.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Builds a {@link Message} containing the daytime information.
     *
     * @param dayOrNight
     *         the daytime value
     * @return a message containing the daytime information.
     */
    private Message dayNightToMessage(boolean dayOrNight) {
        Message msg = new Message();
        // Night maps to code 5 and day to code 4.
        if (dayOrNight) {
            msg.what = 5;
        } else {
            msg.what = 4;
        }
        return msg;
    }

    /**
     * Builds a {@link Message} containing the vehicle stationary information.
     *
     * @param stationary
     *         <code>true</code> if vehicle is stationary.
     * @return a message containing the stationary information.
     */
    private Message stationaryToMessage(boolean stationary) {
        Message msg = new Message();
        // Stationary maps to code 2 and moving to code 3.
        if (stationary) {
            msg.what = 2;
        } else {
            msg.what = 3;
        }
        return msg;
    }
}
