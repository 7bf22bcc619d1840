/*
 * Robolectric shadows that link each MediaController to the MediaSession in the same process that
 * owns its token. A session shadow registers itself in SESSIONS whenever it sets its callback,
 * metadata or playback state, and removes itself on release. The controller and transport-control
 * shadows find their session through that map. Metadata changes, state changes and release are
 * posted to each registered controller callback on that callback's handler. Commands and transport
 * actions are posted to the session's callback on the session's handler. A controller finds
 * nothing until one of the session's setters has run, so callbacks registered before that are
 * dropped.
 */
package com.bosch.myspin.launcherapp.hosts;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's media session service under Robolectric, which has none (its media controllers
 * neither reach a session nor hear from it): links each {@link MediaController} to the
 * {@link MediaSession} of its token in this process. Controllers read the session's metadata and
 * state and hear their changes; transport controls and commands reach the session's callback on
 * its handler. Attach with {@code @Config(shadows = {MediaSessionHost.Session.class,
 * MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})}.
 */
public final class MediaSessionHost {

    /**
     * Keyed by identity, not equals: a lookup succeeds only when the controller's token is the
     * very object the session's getSessionToken returned. The synchronized wrapper makes each
     * single get, put and remove atomic.
     */
    private static final Map<MediaSession.Token, Session> SESSIONS =
            Collections.synchronizedMap(new IdentityHashMap<MediaSession.Token, Session>());

    private MediaSessionHost() {
    }

    /**
     * Returns null before the session has registered and after it has been released; every caller
     * checks for that.
     */
    private static Session sessionOf(MediaController controller) {
        return SESSIONS.get(controller.getSessionToken());
    }

    /** A session: keeps what it publishes and tells the controllers' callbacks. */
    @Implements(MediaSession.class)
    public static class Session {
        /**
         * The shadowed session; its token is the key under which this shadow sits in SESSIONS.
         */
        @RealObject
        private MediaSession real;
        /**
         * Set together with callbackHandler by setCallback; toCallback needs both.
         */
        private MediaSession.Callback callback;
        private Handler callbackHandler;
        private MediaMetadata metadata;
        private PlaybackState state;
        /**
         * Each entry is a two-element array {MediaController.Callback, Handler}; both this class
         * and Controller lock on the list itself before touching it.
         */
        private final List<Object[]> listeners = new ArrayList<>();

        /**
         * put replaces any earlier entry for the same token, so calling this from every setter is
         * harmless; a setter called after release registers the session again.
         */
        private void register() {
            SESSIONS.put(real.getSessionToken(), this);
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            register();
            this.callback = callback;
            // A null handler becomes a Handler on the calling thread, so that thread must have a
            // Looper.
            this.callbackHandler = handler != null ? handler : new Handler();
        }

        @Implementation
        protected void setMetadata(final MediaMetadata metadata) {
            register();
            this.metadata = metadata;
            // Listeners are told through posts, so delivery happens when each listener's looper
            // runs, not inside this call; the snapshot keeps the lock short and lets controllers
            // register while the loop runs.
            for (final Object[] listener : snapshot()) {
                ((Handler) listener[1]).post(() -> ((MediaController.Callback) listener[0]).onMetadataChanged(metadata));
            }
        }

        @Implementation
        protected void setPlaybackState(final PlaybackState state) {
            register();
            this.state = state;
            for (final Object[] listener : snapshot()) {
                ((Handler) listener[1]).post(() -> ((MediaController.Callback) listener[0]).onPlaybackStateChanged(state));
            }
        }

        @Implementation
        protected void release() {
            // The entry is removed first, so controllers then read null metadata and state.
            // Listeners already registered still get onSessionDestroyed, and the list is not
            // cleared.
            SESSIONS.remove(real.getSessionToken());
            for (final Object[] listener : snapshot()) {
                ((Handler) listener[1]).post(() -> ((MediaController.Callback) listener[0]).onSessionDestroyed());
            }
        }

        /**
         * The copy is taken under the same lock that Controller uses to add and remove entries.
         */
        private List<Object[]> snapshot() {
            synchronized (listeners) {
                return new ArrayList<>(listeners);
            }
        }

        /**
         * With no callback set, the call is dropped. The callback is captured before posting, so a
         * later setCallback does not redirect a call that is already queued.
         */
        private void toCallback(final CallbackCall call) {
            if (callback != null) {
                final MediaSession.Callback target = callback;
                callbackHandler.post(() -> call.on(target));
            }
        }
    }

    /**
     * One deferred call on a session callback, run later on the session's handler.
     */
    private interface CallbackCall {
        void on(MediaSession.Callback callback);
    }

    /** A controller: reads and hears the session of its token. */
    @Implements(MediaController.class)
    public static class Controller {
        @RealObject
        private MediaController real;

        @Implementation
        protected MediaMetadata getMetadata() {
            Session session = sessionOf(real);
            return session == null ? null : session.metadata;
        }

        @Implementation
        protected PlaybackState getPlaybackState() {
            Session session = sessionOf(real);
            return session == null ? null : session.state;
        }

        /**
         * Registering the same callback twice adds two entries, and each entry gets every change.
         */
        @Implementation
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            Session session = sessionOf(real);
            if (session != null) {
                synchronized (session.listeners) {
                    session.listeners.add(new Object[]{callback, handler != null ? handler : new Handler()});
                }
            }
        }

        @Implementation
        protected void unregisterCallback(MediaController.Callback callback) {
            Session session = sessionOf(real);
            if (session != null) {
                synchronized (session.listeners) {
                    // Walks backwards so that removing by index skips no entry; it removes every
                    // entry holding this callback, compared by identity.
                    for (int i = session.listeners.size() - 1; i >= 0; i--) {
                        if (session.listeners.get(i)[0] == callback) {
                            session.listeners.remove(i);
                        }
                    }
                }
            }
        }

        @Implementation
        protected void sendCommand(final String command, final Bundle args, final ResultReceiver cb) {
            Session session = sessionOf(real);
            if (session != null) {
                // The ResultReceiver is handed on unchanged; whether it hears a result is up to
                // the session's callback.
                session.toCallback(c -> c.onCommand(command, args, cb));
            }
        }
    }

    /** The transport controls of a controller: commands to its session's callback. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls real;

        private void send(CallbackCall call) {
            // TransportControls is an inner class of MediaController, so its controller is read
            // reflectively from the field this$0 and then used to find the session.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            Session session = sessionOf(controller);
            if (session != null) {
                session.toCallback(call);
            }
        }

        @Implementation
        protected void play() {
            // onPlay takes only the callback, so the method reference fits CallbackCall directly.
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void stop() {
            send(MediaSession.Callback::onStop);
        }

        @Implementation
        protected void skipToNext() {
            send(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(MediaSession.Callback::onSkipToPrevious);
        }

        @Implementation
        protected void seekTo(final long position) {
            // Argument-carrying actions capture their values in a lambda, and the values reach the
            // callback unchanged.
            send(c -> c.onSeekTo(position));
        }

        @Implementation
        protected void playFromMediaId(final String mediaId, final Bundle extras) {
            send(c -> c.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void sendCustomAction(final String action, final Bundle args) {
            send(c -> c.onCustomAction(action, args));
        }
    }
}
