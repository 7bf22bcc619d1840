package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Helper class to serialize and deserialize messages.
 *
 */
public class MessageCodec {

    /**
     * Populates given messages with data from binary form.
     *
     * @param data data to be populated within the message
     * @param message message to be populated
     * @throws TException if the data cannot be read into the message
     */
    public static void decodeInto(byte[] data, TBase<?, ?> message) throws TException {
        // A new codec with default builder settings is made on each call, so calls share no state.
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(message, data);
    }


    static public byte[] encode(TBase<?, ?> message) throws TException {
        return new TSerializer(new TBinaryProtocol.Factory()).serialize(message);
    }
}
