package com.bosch.myspin.launcherapp.commonlib.launcher.notification;

import com.bosch.myspin.launcherapp_jaguar.R;
import java.util.List;


/**
 * Model class which holds the information to build a new {@link
 * android.app.Notification}.
 */
class NotificationData {
    /**
     * The {@link Class} to determine the target {@link android.app.Activity}.
     */
    private Class targetActivity;

    /**
     * The {@link String} {@link android.content.Intent} action.
     */
    private String action;

    /**
     * The {@link java.lang.String} notification title.
     */
    private String title;

    /**
     * The {@link java.lang.String} notification big title.
     */
    private String bigTitle;

    /**
     * The {@link java.lang.String} notification text.
     */
    private String text;

    /**
     * The {@link java.lang.String} notification subText.
     */
    private String subText;

    /**
     * The {@link java.lang.String} notification summary.
     */
    private String summary;

    /**
     * The {@link String} ticker of the notification.
     */
    private String ticker;

    /**
     * The {@link List} of {@link String}s showed in the {@link
     * android.app.Notification.InboxStyle}.
     */
    private List<String> lines;

    /**
     * The icon resource id.
     */
    private int iconRes = R.drawable.notification_icon;

    /**
     * The color resource id.
     */
    private int colorRes = R.color.notificationColor;


    /**
     * Creates a new {@link NotificationData} instance.
     */
    NotificationData() {
    }

    /**
     * Creates a new {@link NotificationData} instance.
     * @param title notification title
     */
    NotificationData(String title) {
        // Each constructor chains to the one with one parameter fewer. All of them reach the
        // no-argument one, so the icon and color defaults are always set.
        this();
        this.title = title;
    }

    /**
     * Creates a new {@link NotificationData} instance.
     * @param title notification title
     * @param text notification text
     */
    NotificationData(String title, String text) {
        this(title);
        this.text = text;
    }

    /**
     * Creates a new {@link NotificationData} instance.
     * @param title notification title
     * @param text notification text
     * @param action PendingIntent action
     */
    NotificationData(String title,
            String text,
            String action) {
        this(title, text);
        this.action = action;
    }

    /**
     * Creates a new {@link NotificationData} instance.
     * @param title notification title
     * @param text notification text
     * @param action PendingIntent action
     * @param lines list of strings which should be displayed in the summary
     */
    NotificationData(String title,
            String text,
            String action,
            List<String> lines) {
        this(title, text, action);
        // The caller's list reference is stored, not copied. Changes made to it before posting
        // show up as inbox lines.
        this.lines = lines;
    }

    /**
     * Creates a new {@link NotificationData} instance.
     * @param title notification title
     * @param text notification text
     * @param action PendingIntent action
     * @param lines list of strings which should be displayed in the summary
     * @param summary summary of the notification content
     */
    NotificationData(String title,
                     String text,
                     String action,
                     List<String> lines,
                     String summary) {
        this(title, text, action, lines);
        this.summary = summary;
    }

    /**
     * Gets the {@link Class} of the target {@link android.app.Activity}.
     * @return the target activity class
     */
    final Class getTargetActivity() {
        // No constructor or setter assigns targetActivity, so this always returns null.
        // NotificationHelper therefore always takes the action branch.
        return targetActivity;
    }

    /**
     * Gets the {@link android.content.Intent} action of the target {@link android.app.Activity}.
     * @return the target activity intent action
     */
    public String getAction() {
        return action;
    }

    /**
     * Gets the title of the {@link android.app.Notification}.
     * @return the title
     */
    String getTitle() {
        return title;
    }

    /**
     * Gets the big title of the {@link android.app.Notification}.
     * @return the big title
     */
    String getBigTitle() {
        // bigTitle is never assigned, so this returns null and the inbox keeps the normal title.
        return bigTitle;
    }

    /**
     * Gets the text of the {@link android.app.Notification}.
     * @return the text
     */
    String getText() {
        return text;
    }

    /**
     * Gets the subText of the {@link android.app.Notification}.
     * @return the subText
     */
    String getSubText() {
        // subText is never assigned, so this always returns null.
        return subText;
    }

    /**
     * Gets the summary of the {@link android.app.Notification}. Will be displayed in the {@link
     * android.app.Notification.InboxStyle}, when the lines have contents.
     * @return the summary
     */
    String getSummary() {
        // This is read only when the lines list is non-empty, because only then is the inbox
        // layout built.
        return summary;
    }

    /**
     * Gets the ticker of the {@link android.app.Notification}.
     * @return the ticker
     */
    String getTicker() {
        // ticker is never assigned, so the ticker check in NotificationHelper always skips it.
        return ticker;
    }

    /**
     * Gets the {@link java.util.List} of {@link java.lang.String}s which are showed in the {@link
     * android.app.Notification.InboxStyle} if it is set with the constructor.
     * @return list with lines
     */
    List<String> getLines() {
        return lines;
    }

    /**
     * @return the resource id for the icon
     */
    int getIconRes() {
        return iconRes;
    }

    /**
     * @return resource Id of the color for the notification in lollipop style, will be ignored for
     * older android versions
     */
    int getColorRes() {
        // This is read only on API 21 and later.
        return colorRes;
    }

}
