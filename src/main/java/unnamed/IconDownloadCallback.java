/*
 * Handles the file service's answer for one icon. The bytes are decoded as a file response, and
 * only status 0 with content leads to the content being written to the file. The latch is counted
 * down once per callback whatever the outcome, so a waiter can block until every download has
 * answered and then check the shared flag, which these callbacks only ever set to false.
 */
package unnamed;

import org.apache.thrift.TException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes a downloaded icon to its file and counts the latch down; any failure clears the success
 * flag.
 */
public class IconDownloadCallback implements Callback<ByteBuffer> {

    private final File file;
    private final CountDownLatch latch;
    private final AtomicBoolean success;

    public IconDownloadCallback(File file, CountDownLatch latch, AtomicBoolean success) {
        this.file = file;
        this.latch = latch;
        this.success = success;
    }

    @Override
    public void onSuccess(ByteBuffer result) {
        try {
            TFileResponse response = new TFileResponse();
            // Decodes the buffer's whole backing array into the response.
            MessageCodec.decodeInto(result.array(), response);
            if (response.getResponseInfo() == null || response.getResponseInfo().getStatusId() != 0
                    || response.getContent() == null) {
                success.set(false);
                // The finally block still counts the latch down on this early return.
                return;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(response.getContent());
            }
        } catch (TException | IOException e) {
            // A partly written file is removed so it is not later taken for a valid icon.
            file.delete();
            success.set(false);
        } finally {
            latch.countDown();
        }
    }

    @Override
    public void onError(ChannelException error) {
        success.set(false);
        latch.countDown();
    }
}
