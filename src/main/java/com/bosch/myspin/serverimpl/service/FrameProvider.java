package com.bosch.myspin.serverimpl.service;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import unnamed.AppLogger;
import unnamed.AppLogger.LogCategory;

/**
 * Responsible for providing new frames from the given {@link InputStream}s via the
 * {@link FrameListener}.
 */
class FrameProvider {
    private static final LogCategory logCategory = LogCategory.ScreenCapturing;
    private FrameListener listener;
    private final Handler handler;
    private long lastSendTime;
    private long iviWindowStart;
    private int iviFrameCount;
    private long appWindowStart;
    private int appFrameCount;
    private int lastHash;
    /**
     * An empty array means no frame has been stored yet, and requestFrame() then waits for one.
     */
    private byte[] frameBuffer = new byte[0];
    private boolean pendingIncrementalRequest;
    private boolean frameReady;
    private int frameIndex;

    FrameProvider(FrameListener listener, Handler handler) {
        if (listener == null) {
            throw new IllegalArgumentException("FrameProviderInterface must not be null.");
        }
        if (handler == null) {
            throw new IllegalArgumentException("Handler must not be null.");
        }
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Adds a new frame for processing. If an incremental request is pending,
     * {@link FrameListener#onFrameAvailable(byte[], int)} gets called afterwards.
     * @param frameBufferSize size of the given frame
     * @param is inputStream to read the pixel data from.
     * @param currentFrame number of the current frame (index starts at 0)
     * @param duplicateCheck determines if duplicate checking should be performed on this frame
     */
    void addFrame(int frameBufferSize, InputStream is, int currentFrame, boolean duplicateCheck) {
        AppLogger.info(logCategory,
                "FrameProvider/addFrame() called with: frameSize = [" + frameBufferSize + "], inputStream = [" + is + "]");
        if (is == null || frameBufferSize <= 0 || currentFrame < 0) {
            throw new IllegalArgumentException("addFrame: invalid input.");
        }
        // Every added frame schedules the next onFrameRequest(), spaced at least 25 ms after the
        // previous request ran.
        throttleFrameRequest();
        countAppFrame();
        byte[] tmpFrame = new byte[frameBufferSize];
        try {
            // Reads until the whole frame has arrived or the stream ends. Only a complete frame
            // is stored.
            int readCount = 0;
            int chunk;
            while (readCount < frameBufferSize
                    && (chunk = is.read(tmpFrame, readCount, frameBufferSize - readCount)) > 0) {
                readCount += chunk;
            }
            if (readCount == frameBufferSize) {
                if (duplicateCheck) {
                    int currentHashCode = Arrays.hashCode(tmpFrame);
                    // Frames are compared by hash only, so an equal hash also counts as a
                    // duplicate. The early return leaves a pending incremental request pending
                    // until a non-duplicate frame arrives.
                    if (currentHashCode == lastHash) {
                        // dismiss this frame as it is a duplicate,
                        // do not process any further
                        return;
                    }
                    lastHash = currentHashCode;
                }
                else {
                    // Duplicate checking is dropped here, so the next checked frame is compared
                    // against -1 rather than against an older frame.
                    lastHash = -1;
                }
                frameBuffer = tmpFrame;
                frameIndex = currentFrame;
                frameReady = true;
            } else {
                AppLogger.error(logCategory, "FrameProvider/addFrame, cannot read from input stream");
            }
        } catch (IOException e) {
            AppLogger.error(logCategory, "FrameProvider/addFrame failed: ", e);
        }
        // This also runs after a failed read, but sendFrame(true) only sends if a new frame is
        // ready.
        if (pendingIncrementalRequest) {
            pendingIncrementalRequest = false;
            sendFrame(true);
        }
    }

    /**
     * Provides a new frame via {@link FrameListener#onFrameAvailable(byte[], int)}.
     * @param forceRetrieveImage if true: incremental request, only a new frame is sent.
     */
    void requestFrame(boolean forceRetrieveImage) {
        AppLogger.info(logCategory, "FrameProvider/requestFrame() called with: incremental = ["
                + forceRetrieveImage + "]");

        // A full request with no stored frame is treated like an incremental one, so an empty
        // buffer is never sent.
        if (forceRetrieveImage || frameBuffer.length <= 0) {
            // either incremental update requested or no frame yet:
            // the new Frame will be sent when it becomes available
            if (!frameReady) {
                pendingIncrementalRequest = true;
            } else {
                sendFrame(true);
            }
        } else {
            // or full frame requested:
            // send the current frame right away
            sendFrame(false);
        }
    }

    void throttleFrameRequest() {
        // Example: 10 ms since the last request gives a 15 ms delay, while 30 ms gives no delay.
        // lastSendTime is updated when the runnable runs, not when it is posted.
        long ms = 25;
        // current time in ms minus last transmission in ms
        long timeElapsed = SystemClock.uptimeMillis() - lastSendTime;

        final long res;
        if (timeElapsed > ms) {
            res = 0L;
        } else {
            res = ms - timeElapsed;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFrameRequest();
                lastSendTime = SystemClock.uptimeMillis();
            }
        }, res);
    }

    void resetPendingRequest() {
        if (!pendingIncrementalRequest) {
            AppLogger.info(logCategory,
                    "FrameProvider/resetPendingFramebufferUpdateRequest: Not resetting pending incremental reset, because there is none.");
        } else {
            AppLogger.info(logCategory, "FrameProvider/resetPendingFramebufferUpdateRequest: Resetting pending incremental request!");
            pendingIncrementalRequest = false;
        }
    }

    void resetState() {
        AppLogger.info(logCategory, "FrameProvider/resetState, will reset current frame buffer and internal state");
        pendingIncrementalRequest = false;
        frameBuffer = new byte[0];          // remove old data
        lastSendTime = 0;                   // set our last sent time to 0
        iviFrameCount = 0;
        iviWindowStart = 0;
        frameReady = false;
        appWindowStart = 0;
        appFrameCount = 0;
        frameIndex = 0;                     // reset current frame number to 0
        lastHash = 0;                       // reset hash for duplicate checking
    }

    private void sendFrame(boolean forceFullUpdate) {
        // Incremental sends require a new frame. Full sends always go out, even repeating the last
        // frame. Clearing frameReady stops the same frame from being sent incrementally twice.
        if (frameReady || !forceFullUpdate) {
            listener.onFrameAvailable(frameBuffer, frameIndex);
            frameReady = false;
            countIviFrame();
        }
    }

    private void countIviFrame() {
        ++iviFrameCount;
        long now = SystemClock.uptimeMillis();
        // Logs and restarts the count once at least 1000 ms have passed. The first call always
        // logs, because the window starts at 0.
        if (now >= (iviWindowStart + 1000)) {
            AppLogger.info(logCategory, "FrameProvider/FPS-IVI: " + iviFrameCount);
            iviWindowStart = now;
            iviFrameCount = 0;
        }
    }

    private void countAppFrame() {
        ++appFrameCount;
        long now = SystemClock.uptimeMillis();
        if (now >= (appWindowStart + 1000)) {
            AppLogger.info(logCategory, "FrameProvider/FPS-APP: " + appFrameCount);
            appWindowStart = now;
            appFrameCount = 0;
        }
    }

    interface FrameListener {
        /**
         * Called when a frame is handed out.
         * @param frame raw image data.
         * @param frameIndex frame index, starting at 0
         */
        void onFrameAvailable(byte[] frame, int frameIndex);

        /**
         * Called to request the next frame.
         */
        void onFrameRequest();
    }
}
