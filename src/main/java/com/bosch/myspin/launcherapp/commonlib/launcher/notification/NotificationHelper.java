package com.bosch.myspin.launcherapp.commonlib.launcher.notification;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;


/**
 * Helper class supporting to show and cancel several Notifications.
 */
public class NotificationHelper {

    /**
     * List of integers which represent the Notification IDs for each posted Notification.
     */
    private static final ArrayList<Integer> postedIds = new ArrayList<Integer>();

    /**
     * Context used to get system service and resources.
     */
    private Context context;

    /**
     * Creates a new {@link NotificationHelper} which can show or cancel notifications.
     * @param context the context to get android system services from
     */
    public NotificationHelper(Context context) {
        // The helper keeps the context for its whole lifetime. Every system service and resource
        // lookup goes through it.
        this.context = context;
    }

    /**
     * Shows a Notification for the given data.
     * A click on the Notification starts an {@link android.app.Activity} for the given action.
     * It is possible to display a list of information elements.
     * @param action PendingIntent action for activity which should be started on notification click
     * @param notificationId the notification ID
     * @param infoList list of lines shown in the expanded notification
     */
    public final void showNotification(String action, int notificationId, List<String> infoList) {
        String title = context.getResources().getString(R.string.notificationTitle);
        String summary = context.getResources().getString(R.string.notificationSummary);
        // The summary string is used both as the collapsed text and as the inbox summary. Target
        // activity, big title, subtext and ticker stay null, so the click target always comes from
        // the action.
        NotificationData data = new NotificationData(title, summary, action, infoList, summary);
        postNotification(context, notificationId, data);
    }

    /**
     * Posts a Notification for the given data.
     * Can target an {@link android.app.Activity} class or set a {@link PendingIntent} for an
     * intent action.
     * It is possible to display a list of information elements.
     * @param context the context to get android system services from
     * @param notificationId the notification ID
     * @param data the {@link NotificationData}
     */
    private void postNotification(final Context context, final int notificationId,
            final NotificationData data) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(data.getIconRes());

        // setColor exists only from API 21, so older devices show the notification without the
        // accent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            builder.setColor(context.getResources().getColor(data.getColorRes()));
        }

        builder.setContentTitle(data.getTitle());
        builder.setContentText(data.getText());
        builder.setSubText(data.getSubText());

        if (data.getTicker() != null && !data.getTicker().isEmpty()) {
            builder.setTicker(data.getTicker());
        }

        // A target activity wins over an action. With neither set, no content intent is attached
        // and a tap only dismisses the notification.
        if (data.getTargetActivity() != null) {
            builder.setContentIntent(buildContentIntent(context, data.getTargetActivity()));
        } else if (data.getAction() != null) {
            Intent intent = new Intent(data.getAction());
            // FLAG_ONE_SHOT lets this PendingIntent fire once; later taps on a surviving copy do
            // nothing.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }

        // The inbox layout is used only for a non-null list with at least one line. An empty list
        // keeps the plain layout.
        if (data.getLines() != null && data.getLines().size() > 0) {
            builder.setStyle(buildInboxStyle(data));
        }

        Notification n = builder.build();
        // Assigning the flags replaces whatever flags the builder set. Auto-cancel removes the
        // notification on tap; insistent repeats its sound until it is cancelled or the shade is
        // opened.
        n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        // Posting the same ID again replaces the shown notification. The ID is still appended
        // again, so the list can hold duplicates.
        notificationManager.notify(notificationId, n);

        // Add Notification ID to the List of Notification IDs
        postedIds.add(notificationId);
    }

    /**
     * Builds the PendingIntent.
     * @param context the context to get android system services from
     * @param activity the class of activity which should be started on notification click
     * @return PendingIntent
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private PendingIntent buildContentIntent(final Context context, final Class activity) {
        Intent resultIntent = new Intent(context, activity);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack is built from the target's manifest parents, so Back from the opened
        // activity returns through them.
        stackBuilder.addParentStack(activity);
        stackBuilder.addNextIntent(resultIntent);
        // FLAG_CANCEL_CURRENT invalidates an earlier stack intent with request code 0, so only the
        // newest notification's tap works.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds Inbox Style to show a list of information elements in the notification summary.
     * @param data The {@link NotificationData}
     * @return InboxStyle
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification.InboxStyle buildInboxStyle(NotificationData data) {
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        if (data.getBigTitle() != null) {
            inboxStyle.setBigContentTitle(data.getBigTitle());
        }
        inboxStyle.setSummaryText(data.getSummary());
        for (String line : data.getLines()) {
            inboxStyle.addLine(line);
        }
        return inboxStyle;
    }

    /**
     * Cancels all posted Notifications. Clears list of posted Notification IDs.
     */
    public final void cancelAll() {

        NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

        // cancel all Notifications with saved ID
        for (int id : postedIds) {
            // postedIds is static, so this cancels IDs posted by every helper instance. A
            // duplicate ID is simply cancelled twice.
            notificationManager.cancel(id);
        }

        // clear the List of Notification IDs
        postedIds.clear();
    }
}
