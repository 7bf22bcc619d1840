package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TSimpleJSONProtocol;

public class ThriftSerializerUtils {
    /**
     * Deserializes a byte array into the given object.
     *
     * @param bytes The byte array to be deserialized.
     * @param obj   Empty instance of the type the byte array should be deserialized to.
     * @throws TException If the byte array cannot be deserialized.
     */
    public static void deserialize(byte[] bytes, TBase<?, ?> obj) throws TException {
        // A new deserializer per call, so calls share no state. obj is filled in place.
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(obj, bytes);
    }

    /**
     * Serializes an object to a byte array.
     *
     * @param object Object that should be serialized.
     * @return The byte array representation of the object.
     * @throws TException If the object cannot be serialized.
     */
    public static byte[] serialize(TBase<?, ?> object) throws TException {
        // Uses the same protocol class as deserialize, so its output can be read back there.
        return new TSerializer(new TBinaryProtocol.Factory()).serialize(object);
    }

    /**
     * Serializes an object to a String.
     *
     * @param object Object that should be serialized.
     * @return The String representation of the object.
     * @throws TException If the object cannot be serialized.
     */
    public static String serializeToString(TBase<?, ?> object) throws TException {
        // Uses a different protocol class than serialize and deserialize.
        return new TSerializer(new TSimpleJSONProtocol.Factory()).toString(object);
    }
}
