/*
 * openWriter and openReader each take a byte-range sink and return a listener fed a buffer and a
 * length; close ends the connection.
 */
package unnamed;

import java.io.IOException;

public interface Connection {
    interface ByteSink {
        void write(byte[] data, int start, int len) throws IOException;
    }

    interface ByteListener {
        void onData(byte[] data, int len);
    }

    ByteListener openWriter(ByteSink dataSink);

    ByteListener openReader(ByteSink dataSink);

    void close();
}
