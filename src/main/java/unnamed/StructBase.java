/*
 * Implements the field-level TBase members by reflection over the subclass. Its nested
 * TFieldIdEnum names the fields, each name is looked up as a declared field, and methods named
 * after the capitalized name are found among its public methods. setFieldValue prefers a matching
 * setter; a null value, and clear, go through unset, which writes the type's zero and clears the
 * presence flag. deepCopy round-trips the struct through Thrift binary serialization.
 */
package unnamed;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The generic part of the wire structs: the TBase members that work through the struct's field
 * enum (the nested enum implementing TFieldIdEnum), its fields and its own setters and isSet
 * methods, named after the Thrift field names.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class StructBase implements TBase {

    public TFieldIdEnum fieldForId(int fieldId) {
        // Returns the first constant with that id across every nested TFieldIdEnum enum, or null
        // when no constant has that id.
        for (Class<?> inner : getClass().getDeclaredClasses()) {
            if (inner.isEnum() && TFieldIdEnum.class.isAssignableFrom(inner)) {
                for (Object constant : inner.getEnumConstants()) {
                    if (((TFieldIdEnum) constant).getThriftFieldId() == fieldId) {
                        return (TFieldIdEnum) constant;
                    }
                }
            }
        }
        return null;
    }

    public boolean isSet(TFieldIdEnum field) {
        // Tries isSetX first and then isXSet, e.g. isSetName and then isNameSet; with neither, a
        // non-null value counts as set, so a primitive field, which comes back boxed, always
        // counts as set.
        Method method = findMethod("isSet" + capitalize(field.getFieldName()), 0);
        if (method == null) {
            method = findMethod("is" + capitalize(field.getFieldName()) + "Set", 0);
        }
        if (method != null) {
            return (Boolean) invoke(method);
        }
        return getFieldValue(field) != null;
    }

    public Object getFieldValue(TFieldIdEnum field) {
        try {
            return javaField(field).get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setFieldValue(TFieldIdEnum field, Object value) {
        String name = capitalize(field.getFieldName());
        // A null value unsets the field, leaving it at its type's zero instead of storing null.
        if (value == null) {
            unset(field);
            return;
        }
        // Only a setX whose boxed parameter type accepts the value matches, e.g. an Integer
        // matches setX(int) but not setX(long); otherwise the field is written directly.
        Method setter = findSetter("set" + name, value);
        if (setter != null) {
            invoke(setter, value);
        } else {
            try {
                javaField(field).set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Only the direct write marks the presence flag; on the setter path that is left to
            // the setter.
            markSet(name, true);
        }
    }

    public TBase deepCopy() {
        try {
            // Needs an accessible no-argument constructor; instantiation and serialization errors
            // are rethrown as IllegalStateException.
            TBase copy = getClass().newInstance();
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(copy,
                    new TSerializer(new TBinaryProtocol.Factory()).serialize(this));
            return copy;
        } catch (InstantiationException | IllegalAccessException | TException e) {
            throw new IllegalStateException("Couldn't copy " + getClass().getSimpleName(), e);
        }
    }

    public void clear() {
        for (Class<?> inner : getClass().getDeclaredClasses()) {
            if (inner.isEnum() && TFieldIdEnum.class.isAssignableFrom(inner)) {
                for (Object constant : inner.getEnumConstants()) {
                    unset((TFieldIdEnum) constant);
                }
            }
        }
    }

    private void unset(TFieldIdEnum field) {
        Field javaField = javaField(field);
        try {
            Class<?> type = javaField.getType();
            // A primitive zero must be boxed in its exact wrapper, because Field.set will not
            // narrow an Integer into a short or byte field.
            if (type == boolean.class) {
                javaField.setBoolean(this, false);
            } else if (type.isPrimitive()) {
                javaField.set(this, type == long.class ? (Object) 0L : type == double.class ? (Object) 0d
                        : type == short.class ? (Object) (short) 0 : type == byte.class ? (Object) (byte) 0 : (Object) 0);
            } else {
                javaField.set(this, null);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        markSet(capitalize(field.getFieldName()), false);
    }

    /**
     * Sets the presence flag of a field through its setXIsSet or setXSet method, where it has one.
     */
    private void markSet(String name, boolean value) {
        // Tries setXIsSet and then setXSet, each with one parameter; a field with neither method
        // has no flag to update.
        Method isSet = findMethod("set" + name + "IsSet", 1);
        if (isSet == null) {
            isSet = findMethod("set" + name + "Set", 1);
        }
        if (isSet != null) {
            invoke(isSet, value);
        }
    }

    private Field javaField(TFieldIdEnum field) {
        try {
            // getDeclaredField searches only the concrete class, not its superclasses, so the
            // fields must be declared there; a missing field throws IllegalArgumentException.
            Field javaField = getClass().getDeclaredField(field.getFieldName());
            javaField.setAccessible(true);
            return javaField;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + field.getFieldName(), e);
        }
    }

    private Method findMethod(String name, int parameters) {
        // getMethods includes inherited public methods, and the first method matching both name
        // and parameter count wins.
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameters) {
                return method;
            }
        }
        return null;
    }

    /**
     * @return the one-argument method of that name that takes the value, or null
     */
    private Method findSetter(String name, Object value) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && boxed(method.getParameterTypes()[0]).isInstance(value)) {
                return method;
            }
        }
        return null;
    }

    // int, long, boolean, short and byte map to their wrappers so that isInstance can test a boxed
    // value; every other primitive yields Double.class.
    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Double.class;
    }

    private Object invoke(Method method, Object... args) {
        try {
            // InvocationTargetException is a ReflectiveOperationException, so an exception thrown
            // by the called method also comes back wrapped in IllegalStateException.
            return method.invoke(this, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String capitalize(String name) {
        // Upper-cases only the first character, e.g. "routingKey" becomes "RoutingKey"; an empty
        // name throws.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
