/*
 * Shows and refreshes a media-style notification for the service's media session through a
 * MediaControllerCompat bound to the service's token. The controller callback stores the newest
 * metadata and playback state. Metadata changes rebuild the notification builder, while playback
 * changes reuse it to refresh the time, the actions and the ongoing flag. Nothing is posted until
 * activate runs. The service stays in the foreground only while the state is playing.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.service;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.util.SparseArray;


class MusicNotificationManager {
    private static final String LOG_TAG = "MS-MP:Notif.Manager";
    /**
     * The same ID is used for startForeground and notify, so each post replaces the previous
     * notification.
     */
    private static final int NOTIFICATION_ID = 412;

    /**
     * Compared in reconnectController to skip rebinding when the service's token is unchanged.
     */
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    /**
     * Null until the first metadata and state pair arrives; playback-state updates are dropped
     * until then.
     */
    private NotificationCompat.Builder notificationBuilder;

    private MediaMetadataCompat metadata;
    private PlaybackStateCompat playbackState;

    /**
     * Once registered, a destroyed session makes this rebind to whatever token the service now
     * returns.
     */
    private final MediaControllerCompat.Callback controllerCallback
            = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat newState) {
            playbackState = newState;
            updatePlaybackState();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat newMetadata) {
            metadata = newMetadata;
            updateNotification();
        }

        @Override
        public void onSessionDestroyed() {
            reconnectController();
        }
    };

    /**
     * While false, a new controller gets no callback, and playback updates only leave the
     * foreground.
     */
    private boolean active;
    /**
     * Keyed by drawable ID, so addActions and createPlayPauseAction look up an intent by the icon
     * they show.
     */
    private final SparseArray<PendingIntent> actionIntents = new SparseArray<>();
    private final MusicService service;
    private final NotificationManagerCompat notificationManagerCompat;
    private final PendingIntent stopIntent;

    MusicNotificationManager(final MusicService musicService) {
        service = musicService;
        // In the constructor active is still false, so the controller is created without a
        // callback.
        reconnectController();

        notificationManagerCompat = NotificationManagerCompat.from(service);

        // Pending intents for the notification actions, keyed by their icon
        String pkg = service.getPackageName();
        // All these intents share request code 100, but their actions differ, so Android keeps
        // them as separate pending intents; FLAG_CANCEL_CURRENT replaces any matching intent from
        // earlier.
        actionIntents.put(R.drawable.ic_qc_music_pause, PendingIntent.getService(service, 100,
                new Intent("com.bosch.myspin.music.PAUSE", null, service, MusicService.class).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT));
        actionIntents.put(R.drawable.ic_qc_music_play, PendingIntent.getService(service, 100,
                new Intent("com.bosch.myspin.music.PLAY", null, service, MusicService.class).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT));
        actionIntents.put(R.drawable.ic_qc_music_prev, PendingIntent.getService(service, 100,
                new Intent("com.bosch.myspin.music.PREV", null, service, MusicService.class).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT));
        actionIntents.put(R.drawable.ic_qc_music_next, PendingIntent.getService(service, 100,
                new Intent("com.bosch.myspin.music.NEXT", null, service, MusicService.class).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT));
        stopIntent = PendingIntent.getService(service, 100,
                new Intent("com.bosch.myspin.music.STOP", null, service, MusicService.class).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void reconnectController() {
        MediaSessionCompat.Token newToken = service.getSessionToken();
        // Rebinds only when there is no token yet or the service returns a different one, moving
        // the callback from the old controller to the new one.
        if (sessionToken == null || !sessionToken.equals(newToken)) {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            sessionToken = newToken;
            try {
                mediaController = new MediaControllerCompat(service.getApplicationContext(), sessionToken);
                if (active) {
                    mediaController.registerCallback(controllerCallback);
                }
            } catch (RemoteException | IllegalStateException e) {
                Log.e(LOG_TAG, "Session Token was null! Can't setup the media session controller.", e);
                // Without a controller nothing can be tracked, so the service is shut down.
                deactivate();
            }
        }
    }

    void activate() {
        if (!active) {
            // Needs the controller built by reconnectController; the current metadata and state
            // are read at once, so the notification appears without waiting for a callback.
            mediaController.registerCallback(controllerCallback);
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();
            active = true;
            updateNotification();
        }
    }

    void deactivate() {
        active = false;
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
            mediaController.unregisterCallback(controllerCallback);
        }
        service.stopForeground(true);
        service.stopSelf();
    }

    private void updateNotification() {
        // Both are needed: the text comes from the metadata, and the actions and timing come from
        // the playback state.
        if (metadata == null || playbackState == null) {
            return;
        }

        // A fresh builder drops the previous title, icon and actions; updatePlaybackState then
        // adds the current ones.
        notificationBuilder = new NotificationCompat.Builder(service);

        MediaDescriptionCompat description = metadata.getDescription();
        notificationBuilder.setSmallIcon(R.drawable.ic_qc_music_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(description.getTitle()).setColor(Color.BLACK)
                .setContentText(description.getSubtitle()).setDeleteIntent(stopIntent);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {// The large icon is only set
            // above KitKat
            notificationBuilder.setLargeIcon(description.getIconBitmap());
        }

        updatePlaybackState();
    }

    private void updatePlaybackState() {
        // With no state, or while inactive, the service leaves the foreground and its notification
        // is removed.
        if (playbackState == null || !active) {
            service.stopForeground(true);
        } else {
            if (notificationBuilder == null) {
                Log.w(LOG_TAG, "updateNotificationPlaybackState. there is no notificationBuilder. " +
                        "Ignoring request to update state!");
            } else {
                boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
                // We have the playback state, lets update the pause time
                if (playbackState.getPosition() >= 0) {
                    // Backdating when by the position makes the chronometer show elapsed time: a
                    // position of 30000 ms sets when to 30 s ago, so it reads 0:30 and counts only
                    // while playing.
                    notificationBuilder.setWhen(System.currentTimeMillis() - playbackState.getPosition())
                            .setShowWhen(isPlaying).setUsesChronometer(isPlaying);
                } else {
                    // A negative position means no position is known, so the time is hidden.
                    notificationBuilder.setWhen(0).setShowWhen(false).setUsesChronometer(false);
                }

                // The returned count is the index of the play/pause button, the only action shown
                // in the compact view.
                int actionsSize = addActions();

                notificationBuilder.setStyle(new NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(actionsSize)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(stopIntent)
                        .setMediaSession(sessionToken));
                // Only a playing notification is ongoing; a paused one can be swiped away, which
                // fires stopIntent.
                notificationBuilder.setOngoing(isPlaying);

                if (isPlaying) {
                    service.startForeground(NOTIFICATION_ID, notificationBuilder.build());
                } else {
                    // Leave the foreground state; the notification is only removed below Lollipop, then the
                    // updated notification is posted.
                    service.stopForeground(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
                    notificationManagerCompat.notify(NOTIFICATION_ID, notificationBuilder.build());
                }
            }
        }
    }

    /**
     * Counts only the previous button, so the result is the play/pause index: 0 without previous,
     * 1 with it, -1 without a builder.
     */
    private int addActions() {
        int actionsSize = -1;
        if (notificationBuilder != null) {
            // The builder is reused across playback updates, so the old actions are cleared first
            // to avoid duplicates.
            notificationBuilder.mActions.clear();
            actionsSize = 0;
            final long capabilities = playbackState.getActions();
            if ((capabilities & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
                notificationBuilder.addAction(R.drawable.ic_qc_music_prev,
                        service.getString(R.string.app_music_previous),
                        actionIntents.get(R.drawable.ic_qc_music_prev));
                actionsSize++;
            }
            // Play/pause is always added; previous and next depend on the actions the session
            // advertises.
            notificationBuilder.addAction(createPlayPauseAction());
            if ((capabilities & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
                notificationBuilder.addAction(R.drawable.ic_qc_music_next,
                        service.getString(R.string.app_music_next),
                        actionIntents.get(R.drawable.ic_qc_music_next));
            }
        }
        return actionsSize;
    }

    private android.support.v4.app.NotificationCompat.Action createPlayPauseAction() {
        String label;
        int icon;
        // The button offers the opposite of the current state: pause while playing, play in every
        // other state.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.app_music_pause);
            icon = R.drawable.ic_qc_music_pause;
        } else {
            label = service.getString(R.string.app_music_play);
            icon = R.drawable.ic_qc_music_play;
        }
        // The icon is also the key into actionIntents, so the intent matches the icon shown.
        return new android.support.v4.app.NotificationCompat.Action(icon, label, actionIntents.get(icon));
    }
}
