/*
 * Checks each Thrift struct listed in STRUCTS by filling every field reflectively, writing it and
 * reading it into a fresh instance in the binary, compact and tuple protocols, and comparing with
 * equals and compareTo; deepCopy must also give an equal struct. filled walks the struct's nested
 * field-id enum and asks sample for a value of each Java field's type. sample returns fixed values
 * for scalars, recurses into nested structs up to a depth limit, and builds one-element lists,
 * sets and maps from the generic element types.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every wire struct, with all its fields set, reads back equal to itself in each protocol.
 */
public class StructRoundTripTest {

    /**
     * Each listed class must have a public no-argument constructor and a nested enum implementing
     * TFieldIdEnum, since filled and the round trip build instances and find fields only that way.
     */
    private static final Class<?>[] STRUCTS = {AllowedVehicleData.class, AnalyticsRequest.class,
            AnalyticsResponse.class, AppCategory.class, AppInfo2.class, ClientEvents.class, Credentials2.class,
            Event.class, FileRequest.class, GatewayRequest.class, GatewayResponse.class, MetaData.class,
            NewsMessage2.class, NewsRequest.class, NewsResponse.class, RegionList.class, RequestInformation.class,
            RequestInformation2.class, ResponseInformation.class, ResponseInformation2.class, SessionRequest.class,
            StructInformation.class, StructInformation2.class, TAppProperties.class, TClientApp.class,
            TFileResponse.class, TextI18n.class, WhitelistRequest2.class, WhitelistResponse.class, ZonedTime.class,
            InitSessionRequest.class, InitSessionResponse.class, Provider.class};

    @Test
    public void structsSurviveEveryProtocol() throws Exception {
        TProtocolFactory[] protocols = {new TBinaryProtocol.Factory(), new TCompactProtocol.Factory(),
                new TTupleProtocol.Factory()};
        for (Class<?> type : STRUCTS) {
            TBase struct = filled(type, 0);
            for (TProtocolFactory protocol : protocols) {
                // A fresh instance for each protocol, so no field set by an earlier read can hide
                // a field this protocol failed to carry.
                TBase back = (TBase) type.getConstructor().newInstance();
                new TDeserializer(protocol).deserialize(back, new TSerializer(protocol).serialize(struct));
                assertEquals(type.getSimpleName() + " in " + protocol.getClass().getName(), struct, back);
                // compareTo must agree with equals, so both generated methods are checked on the
                // same pair.
                assertEquals(0, struct.compareTo(back));
            }
            assertEquals(struct, struct.deepCopy());
        }
    }

    private static TBase filled(Class<?> type, int depth) throws Exception {
        TBase struct = (TBase) type.getConstructor().newInstance();
        for (Class<?> inner : type.getDeclaredClasses()) {
            if (inner.isEnum() && TFieldIdEnum.class.isAssignableFrom(inner)) {
                for (Object constant : inner.getEnumConstants()) {
                    TFieldIdEnum field = (TFieldIdEnum) constant;
                    // The Java field is found by the Thrift field name; a struct whose Java field
                    // has another name makes getDeclaredField throw and fails the test.
                    Field javaField = type.getDeclaredField(field.getFieldName());
                    Object value = sample(javaField.getType(), javaField.getGenericType(), depth);
                    // A null from sample leaves the field unset rather than setting it to null.
                    if (value != null) {
                        struct.setFieldValue(field, value);
                    }
                }
            }
        }
        return struct;
    }

    private static Object sample(Class<?> type, Type generic, int depth) throws Exception {
        if (type == int.class || type == Integer.class) {
            // Fixed sample values: 7 for ints, 8L for longs, true, "text" and a two-byte buffer.
            // Types not matched below give null, so filled leaves such fields unset.
            return 7;
        } else if (type == long.class || type == Long.class) {
            return 8L;
        } else if (type == boolean.class || type == Boolean.class) {
            return true;
        } else if (type == String.class) {
            return "text";
        } else if (type == ByteBuffer.class) {
            return ByteBuffer.wrap(new byte[] {1, 2});
        } else if (type.isEnum()) {
            return type.getEnumConstants()[0];
        } else if (TBase.class.isAssignableFrom(type)) {
            // The top struct is filled at depth 0, and nested ones at depths 1 through 4; a struct
            // field asked for at depth 4 gets null, so self-referencing structs stop there.
            return depth > 3 ? null : filled(type, depth + 1);
        } else if (generic instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
            // The element type comes from the field's generic signature, so a list of lists
            // recurses through raw and sample in the same way.
            Object first = sample(raw(arguments[0]), arguments[0], depth);
            if (List.class.isAssignableFrom(type)) {
                List<Object> list = new ArrayList<>();
                list.add(first);
                return list;
            } else if (Set.class.isAssignableFrom(type)) {
                Set<Object> set = new HashSet<>();
                set.add(first);
                return set;
            } else if (Map.class.isAssignableFrom(type)) {
                Map<Object, Object> map = new HashMap<>();
                // One entry, keyed by the first sample, with the value sampled from the second
                // type argument.
                map.put(first, sample(raw(arguments[1]), arguments[1], depth));
                return map;
            }
        }
        return null;
    }

    private static Class<?> raw(Type type) {
        // A plain Class is returned as is; for a parameterised type such as List<String> the raw
        // List is returned.
        return type instanceof Class ? (Class<?>) type : (Class<?>) ((ParameterizedType) type).getRawType();
    }
}
