/*
 * Holds three required boolean flags as a Thrift struct and uses a bitfield to track which of them
 * have been assigned. Serialization goes through read and write, which look up a scheme factory in
 * a static map by the scheme class the protocol reports; the map is filled at class load. The
 * standard scheme writes tagged fields; when reading, it skips unknown or mistyped fields and
 * throws when a flag is missing. The tuple scheme writes the three values bare, in fixed order.
 * Equality compares only the values, while ordering also weighs the assigned bits.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TAppProperties extends StructBase implements Serializable, Cloneable, Comparable, TBase
{
  /**
   * Struct name that the standard scheme passes to writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TAppProperties");

  /**
   * Each descriptor carries the wire name, type code 2 (the code the standard reader pairs with
   * readBool) and the field id; ids 1 to 3 must match both the standard reader's case labels and
   * the ids in TAppPropertiesField.
   */
  private static final TField WHILE_MOVING_FIELD_DESC = new TField("whileMoving", (byte)2, (short)1);
  private static final TField VIRTUAL_APP_FIELD_DESC = new TField("virtualApp", (byte)2, (short)2);
  private static final TField NAVIGATION_FIELD_DESC = new TField("navigation", (byte)2, (short)3);

  /**
   * read and write dispatch through this map, so both schemes must be registered before any
   * instance is serialized; the static initializer does that when the class loads.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();

  /**
   * The values are public and can be assigned directly, which leaves the matching bit unchanged;
   * only the three-argument constructor and the two readers set the bits.
   */
  public boolean whileMoving;
  public boolean virtualApp;
  public boolean navigation;
  // one bit per primitive field, set once that field has been assigned
  private byte __isset_bitfield = 0;

  /**
   * Unmodifiable per-field metadata, which the static block also registers with FieldMetaData
   * under this class.
   */
  public static final Map<TAppPropertiesField, FieldMetaData> metaDataMap;

  /**
   * Raw Comparable entry point; an argument that is not a TAppProperties fails the cast with
   * ClassCastException.
   */
  @Override
  public int compareTo(Object other) {
      return compareTo((TAppProperties) other);
  }

  
  public int compareTo(TAppProperties other)
  {
    return compareStruct(other);
  }

  public TAppProperties()
  {
  }

  /**
   * Copies the bitfield as well as the values, so the copy reports the same assigned flags as the
   * source.
   */
  public TAppProperties(TAppProperties other)
  {
    this.__isset_bitfield = other.__isset_bitfield;

    this.whileMoving = other.whileMoving;
    this.virtualApp = other.virtualApp;
    this.navigation = other.navigation;
  }

  /**
   * Sets each value together with its bit, so all three read as assigned; the no-argument
   * constructor instead leaves every bit clear and every flag false.
   */
  public TAppProperties(boolean whileMoving, boolean virtualApp, boolean navigation)
  {
    this();
    this.whileMoving = whileMoving;
    setWhileMovingIsSet(true);
    this.virtualApp = virtualApp;
    setVirtualAppIsSet(true);
    this.navigation = navigation;
    setNavigationIsSet(true);
  }

  public boolean isWhileMoving()
  {
    return this.whileMoving;
  }

  public boolean isSetWhileMoving()
  {
    // Bit 0 of __isset_bitfield belongs to whileMoving, bit 1 to virtualApp and bit 2 to
    // navigation.
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setWhileMovingIsSet(boolean value)
  {
    // setBit returns the updated byte instead of changing it in place, so its result has to be
    // stored back.
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public boolean isVirtualApp()
  {
    return this.virtualApp;
  }

  public boolean isSetVirtualApp()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public void setVirtualAppIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  public boolean isNavigation()
  {
    return this.navigation;
  }

  public boolean isSetNavigation()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 2);
  }

  public void setNavigationIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
  }

  @Override
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof TAppProperties))) {
      return false;
    }
    return equalsStruct((TAppProperties)that);
  }

  /**
   * Compares only the three values, not the assigned bits, so a default-constructed instance
   * equals one built with (false, false, false).
   */
  public boolean equalsStruct(TAppProperties that)
  {
    if (that == null) {
      return false;
    }

    if ((this.whileMoving != that.whileMoving)) {
      return false;
    }
    if ((this.virtualApp != that.virtualApp)) {
      return false;
    }
    if ((this.navigation != that.navigation)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Builds a list of a presence marker and a value for each field, then takes the List hash. The
    // marker is always true because the flags are primitives, so the hash ignores the bits just as
    // equals does.
    List list = new ArrayList();

    list.add(Boolean.valueOf(true));
    list.add(Boolean.valueOf(this.whileMoving));
    list.add(Boolean.valueOf(true));
    list.add(Boolean.valueOf(this.virtualApp));
    list.add(Boolean.valueOf(true));
    list.add(Boolean.valueOf(this.navigation));
    return list.hashCode();
  }

  /**
   * When the classes differ, orders by class name. Otherwise it compares field by field in id
   * order: an unassigned bit sorts before an assigned one (Boolean false before true), and values
   * are compared only when both bits are assigned, with false before true. Example: if this has
   * whileMoving assigned and other does not, the result is positive without looking at any value.
   */
  public int compareStruct(TAppProperties other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetWhileMoving()).compareTo(Boolean.valueOf(other.isSetWhileMoving()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWhileMoving()) {
      lastComparison = TBaseHelper.compareTo(this.whileMoving, other.whileMoving);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVirtualApp()).compareTo(Boolean.valueOf(other.isSetVirtualApp()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVirtualApp()) {
      lastComparison = TBaseHelper.compareTo(this.virtualApp, other.virtualApp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNavigation()).compareTo(Boolean.valueOf(other.isSetNavigation()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNavigation()) {
      lastComparison = TBaseHelper.compareTo(this.navigation, other.navigation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Picks the scheme from the class the protocol reports, so a tuple protocol gets the bare tuple
   * reader and other protocols get the tagged standard reader.
   */
  @Override
  public void read(TProtocol iprot)
    throws TException
  {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot)
    throws TException
  {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  @Override
  public String toString()
  {
    // Prints the values even when their bits are clear, so an unassigned flag shows as false.
    StringBuilder sb = new StringBuilder("TAppProperties(");

    sb.append("whileMoving:");
    sb.append(this.whileMoving);
    sb.append(", ");
    sb.append("virtualApp:");
    sb.append(this.virtualApp);
    sb.append(", ");
    sb.append("navigation:");
    sb.append(this.navigation);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nothing; missing flags are caught by the standard reader after it has read a struct.
   */
  public void validate() throws TException
  {
  }

  /**
   * Runs at class load, before any read or write can dispatch through schemes.
   */
  static
  {
    schemes.put(StandardScheme.class, new TAppPropertiesStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TAppPropertiesTupleSchemeFactory());

    Map tmpMap = new EnumMap(TAppPropertiesField.class);
    // Each entry pairs the field name with requirement code 1 and value type code 2, matching the
    // field descriptors above.
    tmpMap.put(TAppPropertiesField.WHILE_MOVING, new FieldMetaData("whileMoving", (byte)1, new FieldValueMetaData((byte)2)));

    tmpMap.put(TAppPropertiesField.VIRTUAL_APP, new FieldMetaData("virtualApp", (byte)1, new FieldValueMetaData((byte)2)));

    tmpMap.put(TAppPropertiesField.NAVIGATION, new FieldMetaData("navigation", (byte)1, new FieldValueMetaData((byte)2)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TAppProperties.class, metaDataMap);
  }

  /**
   * Maps each field to its Thrift id and name. The static block fills BY_NAME from getFieldName,
   * and getThriftFieldId returns the id, which must equal the descriptor ids.
   */
  public static enum TAppPropertiesField implements TFieldIdEnum
  {
    WHILE_MOVING((short)1, "whileMoving"), VIRTUAL_APP((short)2, "virtualApp"), NAVIGATION((short)3, "navigation");

    private static final Map<String, TAppPropertiesField> BY_NAME = new HashMap();
    private final short thriftId;
    private final String fieldName;

    private TAppPropertiesField(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName()
    {
      return this.fieldName;
    }

    static
    {
      for (TAppPropertiesField field : EnumSet.allOf(TAppPropertiesField.class))
        BY_NAME.put(field.getFieldName(), field);
    }
  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}

  private static class TAppPropertiesTupleSchemeFactory
    implements SchemeFactory
  {
    @Override
    public TAppProperties.TAppPropertiesTupleScheme getScheme()
    {
      return new TAppProperties.TAppPropertiesTupleScheme();
    }
  }

  /**
   * Writes the three flags in id order with no field headers or presence bits, so reader and
   * writer must agree on that order. For the same reason, read marks all three as assigned
   * unconditionally.
   */
  private static class TAppPropertiesTupleScheme extends TupleScheme<TAppProperties> {
    @Override
    public void write(TProtocol prot, TAppProperties struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeBool(struct.whileMoving);
      oprot.writeBool(struct.virtualApp);
      oprot.writeBool(struct.navigation);
    }

    @Override
    public void read(TProtocol prot, TAppProperties struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.whileMoving = iprot.readBool();
      struct.setWhileMovingIsSet(true);
      struct.virtualApp = iprot.readBool();
      struct.setVirtualAppIsSet(true);
      struct.navigation = iprot.readBool();
      struct.setNavigationIsSet(true);
    }
  }

  private static class TAppPropertiesStandardSchemeFactory implements SchemeFactory
  {
    @Override
    public TAppProperties.TAppPropertiesStandardScheme getScheme()
    {
      return new TAppProperties.TAppPropertiesStandardScheme();
    }
  }

  /**
   * Loops field by field until a field of type 0 ends the struct. A known id with the wrong type,
   * or an unknown id, is skipped, so extra fields still parse. After readStructEnd, any flag whose
   * bit is still clear raises a TProtocolException naming it, and only then does validate run.
   */
  private static class TAppPropertiesStandardScheme extends StandardScheme<TAppProperties> {
    @Override
    public void read(TProtocol iprot, TAppProperties struct) throws TException {
      TField schemeField;
      for (iprot.readStructBegin(); ; iprot.readFieldEnd()) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 2) {
            struct.whileMoving = iprot.readBool();
            struct.setWhileMovingIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 2) {
            struct.virtualApp = iprot.readBool();
            struct.setVirtualAppIsSet(true);
          }
          else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 2) {
            struct.navigation = iprot.readBool();
            struct.setNavigationIsSet(true);
          }
          else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }
      }

      iprot.readStructEnd();

      if (!struct.isSetWhileMoving()) {
        throw new TProtocolException("Required field 'whileMoving' was not found in serialized data! Struct: " + struct.toString());
      }
      if (!struct.isSetVirtualApp()) {
        throw new TProtocolException("Required field 'virtualApp' was not found in serialized data! Struct: " + struct.toString());
      }
      if (!struct.isSetNavigation())
        throw new TProtocolException("Required field 'navigation' was not found in serialized data! Struct: " + struct.toString());
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, TAppProperties struct)
      throws TException
    {
      // Emits all three fields whether or not their bits are set, then the stop marker that the
      // reader's type-0 check depends on.
      struct.validate();

      oprot.writeStructBegin(TAppProperties.STRUCT_DESC);
      oprot.writeFieldBegin(TAppProperties.WHILE_MOVING_FIELD_DESC);
      oprot.writeBool(struct.whileMoving);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TAppProperties.VIRTUAL_APP_FIELD_DESC);
      oprot.writeBool(struct.virtualApp);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TAppProperties.NAVIGATION_FIELD_DESC);
      oprot.writeBool(struct.navigation);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
