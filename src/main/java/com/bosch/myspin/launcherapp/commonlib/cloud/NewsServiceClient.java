package com.bosch.myspin.launcherapp.commonlib.cloud;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BaseLoggingException;
import unnamed.ConnectionManager;
import unnamed.ConfigurationManager;
import unnamed.ErrorListener;
import unnamed.FeatureSetConfiguration;
import unnamed.ListenerException;
import unnamed.MessageDialog;
import unnamed.NewsCallback;
import unnamed.NewsItem;
import unnamed.NewsItemImpl;
import unnamed.NewsMessage;
import unnamed.NewsRequestParams;
import unnamed.NewsResult;
import unnamed.VehicleDataKeys;

/**
 * NewsServiceClient contains the methods to work with the news service:
 * - load news-objects
 * - store the read/hidden state of news-objects
 * - display a message, if there is no connection
 */
public final class NewsServiceClient extends CloudClientBase {

    /**
     * Created once by getInstance from the application context, so the static field never holds an
     * Activity.
     */
    private static NewsServiceClient instance;

    private static final String TAG = "MySpin:NSServiceClient";

    private final Set<NewsListener> listeners = new HashSet<>();

    /**
     * Stays null until the first successful load. getNewsMessages uses null to trigger a load, and
     * notifyListeners stays silent while it is null. Each load replaces the list as a whole.
     */
    private List<NewsItem> newsMessages;

    /**
     * These are the last known vehicle values, read from settings in init and overwritten by
     * updateFromVehicleData. loadUpdate calls isEmpty on them, so they must never be null. An
     * empty value means the key is left out of the request.
     */
    private String vehicleBrand;
    private String vehicleType;
    private String vehicleId;

    /**
     * Private default constructor, to avoid random instantiation.
     */
    private NewsServiceClient(Context ctx) {
        super(ctx);
    }

    /**
     * @param context Context
     * @return NewsServiceClient instance
     */
    public static NewsServiceClient getInstance(Context context) {
        if (instance == null) {
            // init runs after construction, so the service factory and the stored vehicle values
            // are in place before the instance is first returned.
            instance = new NewsServiceClient(context.getApplicationContext());
            instance.init(context.getApplicationContext());
        }
        return instance;
    }

    private void init(final Context context) {
        this.serviceFactory = CloudServiceManager.getInstance(context);
        // load stored vehicle data
        loadSettings();
    }

    /**
     * Returns a copy of the current news messages, loading them first if not loaded yet.
     *
     * @return List&lt;NewsItem&gt; messages
     */
    public List<NewsItem> getNewsMessages() {
        // load news from NewsService
        if (newsMessages == null) {
            // If the feature is disabled or the service throws, newsMessages stays null. The next
            // call tries again, and this call returns an empty list.
            loadNewsMessages();
        }
        // A copy is returned so that callers cannot change the internal list.
        List<NewsItem> copy = new ArrayList<>();
        if (newsMessages != null) {
            copy.addAll(newsMessages);
        }
        return copy;
    }

    /**
     * Invokes a news update in the background.
     *
     * @param listener the listener which handles the result.
     */
    public void loadUpdate(final NewsUpdateListener listener) {
        NewsRequestParams newsRequestParams = new NewsRequestParams();
        // The vehicle values are refreshed first so the request carries the newest ones. If that
        // fails, the values stored earlier are sent.
        updateFromVehicleData();
        Map<String, String> vehicleData = new HashMap<>();
        if (!vehicleBrand.isEmpty()) {
            // The keys are the same numbers used for settings and vehicle data, written as decimal
            // strings.
            vehicleData.put(String.valueOf(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_BRAND), vehicleBrand);
        }
        if (!vehicleType.isEmpty()) {
            vehicleData.put(String.valueOf(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_TYPE), vehicleType);
        }
        if (!vehicleId.isEmpty()) {
            vehicleData.put(String.valueOf(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_ID), vehicleId);
        }
        newsRequestParams.setVehicleData(vehicleData);

        boolean isTertiaryFeatureEnabled = ConfigurationManager.get(context, FeatureSetConfiguration.class)
                .isTertiaryFeatureEnabled();
        // While the feature is disabled, the listener is never called.
        if (isTertiaryFeatureEnabled) {
            try {
                ErrorListener errorListener = serviceFactory.getService(ErrorListener.class);
                errorListener.startUpdate(new NewsCallback() {
                    @Override
                    public void onResult(NewsResult result) {
                        // On CHANGES the messages are reloaded, which also notifies the
                        // NewsListeners, before the update listener hears the result.
                        if (NewsResult.CHANGES.equals(result)) {
                            loadNewsMessages();
                        }
                        boolean ok = true;
                        // Only these four results count as failures. Every other result, including
                        // CHANGES, reports true.
                        if (NewsResult.IO_ERROR.equals(result) || NewsResult.SERVER_ERROR.equals(result)
                                || NewsResult.CLIENT_CONNECTION_ERROR.equals(result)
                                || NewsResult.WRONG_PARAMETERS.equals(result)) {
                            ok = false;
                        }
                        listener.onUpdateResult(ok);
                    }
                }, newsRequestParams);
            } catch (BaseLoggingException e) {
                // After this exception the listener reports a failed update.
                Log.e(TAG, "loadUpdate failed due to a CloudException.", e);
                listener.onUpdateResult(false);
            }
        }
    }

    /**
     * If no connection is available, a message dialog is shown.
     */
    public void showNoConnectionDialog(final Activity activity) {
        if (!ConnectionManager.getInstance().isConnected()) {
            // The dialog is built on the UI thread, whichever thread calls this method.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final MessageDialog dialog = new MessageDialog(activity, true,
                            R.string.news_dialog_title, R.string.news_dialog_message);

                    dialog.showOkButton(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the messages list from the news-service. Called again from the update callback if the
     * NewsService reports changes.
     * Triggers the notification mechanism that sends the loaded messages to all news-listeners.
     */
    private void loadNewsMessages() {
        boolean isTertiaryFeatureEnabled = ConfigurationManager.get(context, FeatureSetConfiguration.class)
                .isTertiaryFeatureEnabled();
        if (isTertiaryFeatureEnabled) {
            try {
                ErrorListener errorListener = serviceFactory.getService(ErrorListener.class);
                // buildNewsMessages persists the merged states before the list is sorted and
                // published.
                newsMessages = buildNewsMessages(errorListener.getMessages());
                Collections.sort(newsMessages);

                // Listeners are notified only when the load succeeds, never after an exception.
                notifyListeners();
            } catch (BaseLoggingException e) {
                Log.e(TAG, "getNewsMessages failed due to a CloudException", e);
            }
        }
    }

    /**
     * Compares the response from the NewsService with the entries in the shared preferences and
     * reads or unreads items depending on the status written to the shared preferences. Creates
     * a {@link NewsItemImpl} object for each message while doing that and returns them as a List.
     *
     * @param serviceMessages the list of news messages returned by the news service
     * @return a list of news items created from the returned news list
     */
    private List<NewsItem> buildNewsMessages(List<NewsMessage> serviceMessages) {
        // The order matters. Stale ids are dropped before new ones are added, so the saved set
        // only holds ids the service still returns. States are saved before the items are created,
        // so updateItemState later finds its entry in the settings.
        Map<Long, NewsItemState> itemState = loadItemStates();
        removeStaleStates(itemState, serviceMessages);
        addNewItems(itemState, serviceMessages);
        saveItemStates(itemState);
        return createNewsObjects(itemState, serviceMessages);
    }

    /**
     * Loads the saved read and unread status of all news items from the shared preferences and
     * parses them to a map so they can be used by the news items.
     *
     * @return a map of savedReadUnreadStatus by their unique ids, as loaded from the shared preferences
     */
    private Map<Long, NewsItemState> loadItemStates() {
        Set<String> readUnreadStatusStrings = commonSettings.getNewsItemStates();
        Map<Long, NewsItemState> itemState = new HashMap<>();

        // Each entry looks like "42;true;false;false". With a limit of 4, extra semicolons stay in
        // the last field. parseBoolean yields false for anything other than "true" in any case.
        for (String readUnreadStatus : readUnreadStatusStrings) {
            // "uniqueId;read;hidden;isNew"
            String[] values = readUnreadStatus.split(";", 4);
            // Malformed entries are skipped here. saveItemStates writes only the map, so the next
            // save drops them from the settings.
            if (values.length != 4) {
                Log.e(TAG, "Error loading news item states from shared preferences: String "
                        + readUnreadStatus + " could not be split into exactly 4 strings!");
            } else if (values[0].isEmpty() || values[1].isEmpty() || values[2].isEmpty() || values[3].isEmpty()) {
                Log.e(TAG, "Error loading news item states from shared preferences: String " + readUnreadStatus
                        + " consists of empty sub-strings after split!");
            } else {
                long uniqueId = Long.valueOf(values[0]);
                NewsItemState storedState = new NewsItemState();
                storedState.read = Boolean.parseBoolean(values[1]);
                storedState.hidden = Boolean.parseBoolean(values[2]);
                storedState.isNew = Boolean.parseBoolean(values[3]);
                // If an id appears twice, the entry read later wins. The order of a HashSet is not
                // defined.
                itemState.put(uniqueId, storedState);
            }
        }
        return itemState;
    }

    /**
     * Removes all states from the map, for which there exists no corresponding message in the list
     * of currently fetched messages.
     *
     * @param itemState       the map of item's stored reads/unread status
     * @param currentMessages the list of news messages returned by the news service
     */
    private void removeStaleStates(Map<Long, NewsItemState> itemState, List<NewsMessage> currentMessages) {
        // The iterator's own remove is needed here. Removing through the map while looping would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<Long, NewsItemState>> iter = itemState.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, NewsItemState> entry = iter.next();
            long uniqueId = entry.getKey();
            // containsMessage scans the whole list, so this loop costs states times messages.
            if (!containsMessage(currentMessages, uniqueId)) {
                iter.remove();
            }
        }
    }

    /**
     * Checks if a NewsMessage with the given ID is contained in the list of current news messages.
     *
     * @param currentMessages list of current news messages
     * @param uniqueId        a unique ID of a news message
     * @return {@code true}, if a NewsMessage with the given ID is in the list of current news messages; {@code false} otherwise.
     */
    private boolean containsMessage(List<NewsMessage> currentMessages, long uniqueId) {
        boolean containsMessage = false;
        for (NewsMessage message : currentMessages) {
            if (message.getMessageId() == uniqueId) {
                containsMessage = true;
                break;
            }
        }
        return containsMessage;
    }

    /**
     * Adds states to the map for all new entries in the current news messages and update the
     * status of all messages already in the map.
     *
     * @param itemState       the map of item's stored reads/unread status
     * @param currentMessages the list of news messages returned by the news service
     */
    private void addNewItems(Map<Long, NewsItemState> itemState, List<NewsMessage> currentMessages) {
        for (NewsMessage message : currentMessages) {
            // If one response holds the same id twice, the second pass finds the state just added
            // and marks it as no longer new.
            NewsItemState state = itemState.get(message.getMessageId());
            if (state == null) {
                // This is a new item, not yet existing in the shared preferences. Add it as an unread,
                // visible, and as a new message to the map of read statuses.
                state = new NewsItemState();
                state.read = false;
                state.hidden = false;
                // An item is new only on the first load that sees its id. Every later load sets
                // isNew to false.
                state.isNew = true;
                itemState.put(message.getMessageId(), state);
            } else {
                // known message, no longer new
                state.isNew = false;
            }
        }
    }

    /**
     * Saves the item states to the shared preferences.
     *
     * @param itemState the map of item's stored reads/unread status
     */
    private void saveItemStates(Map<Long, NewsItemState> itemState) {
        // The whole stored set is replaced. Each entry is written in the format that
        // loadItemStates parses, and booleans print as "true" or "false".
        Set<String> writeBuffer = new HashSet<>();
        for (Map.Entry<Long, NewsItemState> entry : itemState.entrySet()) {
            NewsItemState state = entry.getValue();
            writeBuffer.add(entry.getKey() + ";" + state.read + ";" + state.hidden + ";" + state.isNew);
        }
        commonSettings.setNewsItemStates(writeBuffer);
    }

    /**
     * Creates a {@link NewsItemImpl} object for each message and returns them as a List. Sets the
     * state of the items (read/unread/hidden) based on the information in the given map.
     *
     * @param itemState       the map of item's stored reads/unread status
     * @param currentMessages the list of news messages returned by the news service
     * @return a list of news items created from the returned news list
     */
    private List<NewsItem> createNewsObjects(Map<Long, NewsItemState> itemState, List<NewsMessage> currentMessages) {
        List<NewsItem> result = new ArrayList<>();
        for (NewsMessage message : currentMessages) {
            NewsItemState state = itemState.get(message.getMessageId());
            // addNewItems has added every id in the list, so this branch only logs.
            if (state == null) {
                Log.e(TAG, "News object with unique id " + message.getMessageId() + " not found in given map!");
            } else {
                // The listener writes changes the user makes to an item back through
                // updateItemState.
                result.add(new NewsItemImpl(message, state.read, state.hidden, state.isNew,
                        new NewsItemImpl.Listener() {
                            @Override
                            public void onStateChanged(long uniqueId, boolean isRead, boolean isHidden, boolean isNew) {
                                NewsItemState newState = new NewsItemState();
                                newState.read = isRead;
                                newState.hidden = isHidden;
                                newState.isNew = isNew;
                                updateItemState(uniqueId, newState);
                            }
                        }));
            }
        }
        return result;
    }

    /**
     * Updates the stored state for the item with the given id in the shared preferences and notifies
     * the listeners about the change.
     *
     * @param uniqueId      the unique id of the newsItem to be updated
     * @param changedEntity the new state of the item
     */
    private void updateItemState(long uniqueId, NewsItemState changedEntity) {
        // The states are read again from the settings rather than from newsMessages, so the change
        // is merged into the full stored set.
        Map<Long, NewsItemState> items = loadItemStates();
        if (!items.containsKey(uniqueId)) {
            return;
        }

        items.get(uniqueId).read = changedEntity.read;
        items.get(uniqueId).hidden = changedEntity.hidden;
        items.get(uniqueId).isNew = changedEntity.isNew;

        saveItemStates(items);
        notifyListeners();
    }

    /**
     * Loads the stored vehicle data from the shared preferences.
     */
    private void loadSettings() {
        // These are the same keys that loadUpdate and updateFromVehicleData use.
        vehicleBrand = commonSettings.getValueByKey(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_BRAND);
        vehicleType = commonSettings.getValueByKey(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_TYPE);
        vehicleId = commonSettings.getValueByKey(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_ID);
    }

    private void updateFromVehicleData() {
        com.bosch.myspin.serversdk.vehicledata.VehicleData brandData;
        com.bosch.myspin.serversdk.vehicledata.VehicleData typeData;
        com.bosch.myspin.serversdk.vehicledata.VehicleData idData;
        try {
            brandData = com.bosch.myspin.common.MySpinFacade.getInstance().getVehicleData(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_BRAND);
            typeData = com.bosch.myspin.common.MySpinFacade.getInstance().getVehicleData(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_TYPE);
            idData = com.bosch.myspin.common.MySpinFacade.getInstance().getVehicleData(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_ID);
        } catch (ListenerException e) {
            // When this fails, all three values keep their previous contents and nothing is saved.
            Log.e(TAG, "Could not get vehicle data from MySpinSdk!", e);
            return;
        }
        // A value is replaced and persisted only when this condition holds. Otherwise the stored
        // value stays, and loadSettings restores it on the next start.
        if (!brandData.containsKey("status") && brandData.containsKey("value")) {
            vehicleBrand = String.valueOf(brandData.getValue("value"));
            commonSettings.setValueByKey(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_BRAND, vehicleBrand);
        }
        if (!typeData.containsKey("status") && typeData.containsKey("value")) {
            vehicleType = String.valueOf(typeData.getValue("value"));
            commonSettings.setValueByKey(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_TYPE, vehicleType);
        }
        if (!idData.containsKey("status") && idData.containsKey("value")) {
            vehicleId = String.valueOf(idData.getValue("value"));
            commonSettings.setValueByKey(VehicleDataKeys.VEHICLE_DATA_KEY_VEHICLE_ID, vehicleId);
        }
    }

    /**
     * Adds a new {@link NewsListener} to the internal listeners list.
     *
     * @param listener the listener to add
     */
    public void addListener(NewsListener listener) {
        // This is a HashSet, so adding the same listener twice has no effect, and the order of
        // notification is not defined.
        listeners.add(listener);
    }

    /**
     * Removes the given {@link NewsListener} from the internal listeners list.
     *
     * @param listener the listener to remove
     */
    public void removeListener(NewsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies the listeners about an update with the given messages.
     */
    private void notifyListeners() {
        if (newsMessages != null) {
            // All listeners receive the same copy, so a change one listener makes is seen by the
            // others.
            List<NewsItem> copy = new ArrayList<>();
            copy.addAll(newsMessages);
            for (NewsListener listener : listeners) {
                listener.onNewsChanged(copy);
            }
        }
    }

    /**
     * This interface can be implemented by classes, interested in receiving callbacks when new
     * news messages have been loaded from the news-service.
     */
    public interface NewsListener {
        /**
         * Called if the list of news messages has changed, due to loads from the news-service.
         *
         * @param newsMessages the new news messages
         */
        void onNewsChanged(List<NewsItem> newsMessages);
    }

    /**
     * Listener for update results of the news service.
     */
    public interface NewsUpdateListener {
        /**
         * This method is called as soon as the news update has been finished.
         *
         * @param newUpdateAvailable {@code false} if the update failed due to an error, otherwise {@code true}
         */
        void onUpdateResult(boolean newUpdateAvailable);
    }

    /**
     * Holds the read unread status for an item, loaded from or saved to the shared preferences.
     */
    private static class NewsItemState {
        /**
         * Mutable holder. Every field defaults to false.
         */
        boolean read;
        boolean hidden;
        boolean isNew;
    }
}
