package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message with one required field (structInfo) and three optional ones. An optional field counts
 * as absent while its reference is null or, for lastUpdated, while bit 0 of the bitfield is clear.
 * Equality, hashing, ordering and both encodings all treat absence as different from any value.
 */
public class NewsRequest
  implements Serializable, Cloneable, Comparable, uw
{
  private static final vu STRUCT_DESC = new vu("TNewsRequest");

  private static final vk STRUCT_INFO_FIELD_DESC = new vk("structInfo", (byte)12, (short)1);

  private static final vk REQUEST_INFO_FIELD_DESC = new vk("requestInfo", (byte)12, (short)2);

  /**
   * Field ids 1 to 4 must stay equal to the Field enum ids and the case labels in the standard
   * reader. Changing one makes data written earlier read as a different field.
   */
  private static final vk CRITERIA_FIELD_DESC = new vk("criteria", (byte)13, (short)3);

  private static final vk LAST_UPDATED_FIELD_DESC = new vk("lastUpdated", (byte)10, (short)4);

  private static final Map<Class<? extends vw>, vx> SCHEME_FACTORIES = new HashMap();
  private static final Field[] OPTIONAL_FIELDS = { Field.REQUEST_INFO, Field.CRITERIA, Field.LAST_UPDATED };
  public static final Map<Field, vc> metaDataMap;
  /**
   * Only bit 0 is used, for lastUpdated, because a primitive long has no null to mark absence.
   */
  private byte setFieldsBitfield;
  public StructInformation2 structInfo;
  public RequestInformation2 requestInfo;
  public Map<String, String> criteria;
  public long lastUpdated;

  static
  {
    SCHEME_FACTORIES.put(vy.class, new NewsRequestStandardSchemeFactory());
    SCHEME_FACTORIES.put(vz.class, new NewsRequestTupleSchemeFactory());
  }

  @Override
  public int compareTo(Object other)
  {
    return compareToValue((NewsRequest)other);
  }

  /**
   * structInfo starts out filled with version 1.5, so a new request passes validate() as soon as
   * it is built, and lastUpdated starts unset.
   */
  public NewsRequest()
  {
    this.setFieldsBitfield = 0;

    this.structInfo = new StructInformation2();
    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(5);
  }

  public boolean isSetStructInfo()
  {
    return this.structInfo != null;
  }

  /**
   * Passing true does nothing here. Presence of an object field follows only from the reference
   * being non-null.
   */
  public void setStructInfoIsSet(boolean value) {
    if (!value)
      this.structInfo = null;
  }

  public NewsRequest setRequestInfo(RequestInformation2 requestInfo)
  {
    this.requestInfo = requestInfo;
    return this;
  }

  public boolean isSetRequestInfo()
  {
    return this.requestInfo != null;
  }

  public void setRequestInfoIsSet(boolean value) {
    if (!value)
      this.requestInfo = null;
  }

  public NewsRequest setCriteria(Map<String, String> criteria)
  {
    this.criteria = criteria;
    return this;
  }

  public boolean isSetCriteria()
  {
    return this.criteria != null;
  }

  public void setCriteriaIsSet(boolean value) {
    if (!value)
      this.criteria = null;
  }

  /**
   * The flag is set even for 0, so an explicit 0 is kept apart from "never set".
   */
  public NewsRequest setLastUpdated(long lastUpdated)
  {
    this.lastUpdated = lastUpdated;
    setLastUpdatedIsSet(true);
    return this;
  }

  // Bit 0 of the bitfield records whether the primitive lastUpdated was set
  public boolean isSetLastUpdated()
  {
    return uu.a(this.setFieldsBitfield, 0);
  }

  /**
   * Clearing the flag leaves the old number in lastUpdated, but equals, hashCode, compareTo,
   * toString and both writers then ignore it.
   */
  public void setLastUpdatedIsSet(boolean value)
  {
    this.setFieldsBitfield = uu.a(this.setFieldsBitfield, 0, value);
  }

  @Override
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof NewsRequest))) {
      return false;
    }

    return deepEquals((NewsRequest)that);
  }

  /**
   * A field set on one side only makes the two unequal. An unset lastUpdated is skipped even when
   * the stored longs differ.
   */
  public boolean deepEquals(NewsRequest that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_structInfo = isSetStructInfo();
    boolean that_present_structInfo = that.isSetStructInfo();
    if ((this_present_structInfo) || (that_present_structInfo)) {
      if ((!this_present_structInfo) || (!that_present_structInfo))
      {
        return false;
      }
      if (!this.structInfo.isEqualTo(that.structInfo))
      {
        return false;
      }
    }

    boolean this_present_requestInfo = isSetRequestInfo();
    boolean that_present_requestInfo = that.isSetRequestInfo();
    if ((this_present_requestInfo) || (that_present_requestInfo)) {
      if ((!this_present_requestInfo) || (!that_present_requestInfo))
      {
        return false;
      }
      if (!this.requestInfo.isEqualTo(that.requestInfo))
      {
        return false;
      }
    }

    boolean this_present_criteria = isSetCriteria();
    boolean that_present_criteria = that.isSetCriteria();
    if ((this_present_criteria) || (that_present_criteria)) {
      if ((!this_present_criteria) || (!that_present_criteria))
      {
        return false;
      }
      // Map.equals ignores entry order, so criteria maps built in a different order still compare
      // equal.
      if (!this.criteria.equals(that.criteria)) {
        return false;
      }
    }

    boolean this_present_lastUpdated = isSetLastUpdated();
    boolean that_present_lastUpdated = that.isSetLastUpdated();
    if ((this_present_lastUpdated) || (that_present_lastUpdated)) {
      if ((!this_present_lastUpdated) || (!that_present_lastUpdated))
      {
        return false;
      }
      if (this.lastUpdated != that.lastUpdated)
      {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Each field adds its presence flag before its value, so an absent field and a present one
    // give different lists.
    List list = new ArrayList();

    boolean present_structInfo = isSetStructInfo();
    list.add(Boolean.valueOf(present_structInfo));
    if (present_structInfo) {
      list.add(this.structInfo);
    }
    boolean present_requestInfo = isSetRequestInfo();
    list.add(Boolean.valueOf(present_requestInfo));
    if (present_requestInfo) {
      list.add(this.requestInfo);
    }
    boolean present_criteria = isSetCriteria();
    list.add(Boolean.valueOf(present_criteria));
    if (present_criteria) {
      list.add(this.criteria);
    }
    boolean present_lastUpdated = isSetLastUpdated();
    list.add(Boolean.valueOf(present_lastUpdated));
    if (present_lastUpdated) {
      list.add(Long.valueOf(this.lastUpdated));
    }
    return list.hashCode();
  }

  /**
   * Fields are compared in id order 1 to 4. For each field, the side where it is unset sorts
   * first, because false sorts before true.
   */
  public int compareToValue(NewsRequest other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStructInfo()) {
      lastComparison = ux.a(this.structInfo, other.structInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(Boolean.valueOf(other.isSetRequestInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestInfo()) {
      lastComparison = ux.a(this.requestInfo, other.requestInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCriteria()).compareTo(Boolean.valueOf(other.isSetCriteria()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCriteria()) {
      lastComparison = ux.a(this.criteria, other.criteria);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(other.isSetLastUpdated()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastUpdated()) {
      lastComparison = ux.a(this.lastUpdated, other.lastUpdated);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Reads this struct using the scheme that matches the protocol
  @Override
  public void a(vo iprot)
    throws uz
  {
    ((vx)SCHEME_FACTORIES.get(iprot.z())).b().b(iprot, this);
  }

  // Writes this struct using the scheme that matches the protocol
  @Override
  public void b(vo oprot)
    throws uz
  {
    ((vx)SCHEME_FACTORIES.get(oprot.z())).b().a(oprot, this);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("TNewsRequest(");
    boolean first = true;

    // structInfo is printed even when null, because it is required. The optional fields appear
    // only when set.
    sb.append("structInfo:");
    if (this.structInfo == null)
      sb.append("null");
    else {
      sb.append(this.structInfo);
    }
    first = false;
    if (isSetRequestInfo()) {
      if (!first) sb.append(", ");
      sb.append("requestInfo:");
      if (this.requestInfo == null)
        sb.append("null");
      else {
        sb.append(this.requestInfo);
      }
      first = false;
    }
    if (isSetCriteria()) {
      if (!first) sb.append(", ");
      sb.append("criteria:");
      if (this.criteria == null)
        sb.append("null");
      else {
        sb.append(this.criteria);
      }
      first = false;
    }
    if (isSetLastUpdated()) {
      if (!first) sb.append(", ");
      sb.append("lastUpdated:");
      sb.append(this.lastUpdated);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only structInfo is required. Nested structs are validated only when present, and criteria and
   * lastUpdated are never checked.
   */
  public void validate()
    throws uz
  {
    if (this.structInfo == null)
      throw new vp("Required field 'structInfo' was not present! Struct: " + toString());
    if (this.structInfo != null)
      this.structInfo.validate();
    if (this.requestInfo != null)
      this.requestInfo.validate();
  }

  static
  {
    Map tmpMap = new EnumMap(Field.class);
    // The second argument is 1 for structInfo and 2 for the other fields, matching validate(),
    // which requires only structInfo. The type codes must match the field descriptors and the
    // reader's checks.
    tmpMap.put(Field.STRUCT_INFO, new vc("structInfo", (byte)1, new vh((byte)12, StructInformation2.class)));

    tmpMap.put(Field.REQUEST_INFO, new vc("requestInfo", (byte)2, new vh((byte)12, RequestInformation2.class)));

    tmpMap.put(Field.CRITERIA, new vc("criteria", (byte)2, new vf((byte)13, new vd((byte)11), new vd((byte)11))));

    tmpMap.put(Field.LAST_UPDATED, new vc("lastUpdated", (byte)2, new vd((byte)10)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    vc.a(NewsRequest.class, metaDataMap);
  }

  // Compact encoding: required struct first, then a bitset telling which optional fields follow
  private static class NewsRequestTupleScheme extends vz<NewsRequest>
  {
    @Override
    public void a(vo prot, NewsRequest struct)
      throws uz
    {
      vv oprot = (vv)prot;
      struct.structInfo.b(oprot);
      BitSet optionals = new BitSet();
      if (struct.isSetRequestInfo())
        optionals.set(0);
      if (struct.isSetCriteria())
        optionals.set(1);
      if (struct.isSetLastUpdated())
        optionals.set(2);
      // The bit positions 0, 1 and 2 and the width 3 must match the reader exactly. A mismatch
      // shifts every optional field that follows.
      oprot.a(optionals, 3);
      if (struct.isSetRequestInfo())
        struct.requestInfo.b(oprot);
      if (struct.isSetCriteria()) {
        oprot.a(struct.criteria.size());
        for (Map.Entry entry : struct.criteria.entrySet()) {
          oprot.a((String)entry.getKey());
          oprot.a((String)entry.getValue());
        }
      }
      if (struct.isSetLastUpdated())
        oprot.a(struct.lastUpdated);
    }

    @Override
    public void b(vo prot, NewsRequest struct)
      throws uz
    {
      vv iprot = (vv)prot;
      struct.structInfo = new StructInformation2();
      struct.structInfo.a(iprot);
      struct.setStructInfoIsSet(true);
      BitSet incoming = iprot.b(3);
      if (incoming.get(0)) {
        struct.requestInfo = new RequestInformation2();
        struct.requestInfo.a(iprot);
        struct.setRequestInfoIsSet(true);
      }
      if (incoming.get(1)) {
        // Only the entry count is read, because both key and value types are fixed as code 11 in
        // this encoding.
        vm map = new vm((byte)11, (byte)11, iprot.t());
        // The capacity is twice the incoming entry count. For example, 5 entries give an initial
        // capacity of 10, and an empty map gives 0.
        struct.criteria = new HashMap(2 * map.c);
        for (int i = 0; i < map.c; i++) {
          String key = iprot.w();
          String value = iprot.w();
          struct.criteria.put(key, value);
        }
        struct.setCriteriaIsSet(true);
      }
      if (incoming.get(2)) {
        struct.lastUpdated = iprot.u();
        struct.setLastUpdatedIsSet(true);
      }
    }
  }

  private static class NewsRequestTupleSchemeFactory
    implements vx
  {
    @Override
    public NewsRequest.NewsRequestTupleScheme b()
    {
      return new NewsRequest.NewsRequestTupleScheme();
    }
  }

  private static class NewsRequestStandardScheme extends vy<NewsRequest>
  {
    @Override
    public void b(vo iprot, NewsRequest struct)
      throws uz
    {
      iprot.g();
      while (true) {
        vk schemeField = iprot.i();
        // A field with type code 0 ends the struct.
        if (schemeField.b == 0) {
          break;
        }
        // A known id that arrives with an unexpected type code goes down the same path as an
        // unknown id, so the field keeps its earlier value.
        switch (schemeField.c) {
        case 1:
          if (schemeField.b == 12) {
            struct.structInfo = new StructInformation2();
            struct.structInfo.a(iprot);
            struct.setStructInfoIsSet(true);
          } else {
            vr.a(iprot, schemeField.b);
          }
          break;
        case 2:
          if (schemeField.b == 12) {
            struct.requestInfo = new RequestInformation2();
            struct.requestInfo.a(iprot);
            struct.setRequestInfoIsSet(true);
          } else {
            vr.a(iprot, schemeField.b);
          }
          break;
        case 3:
          if (schemeField.b == 13) {
            vm map = iprot.k();
            struct.criteria = new HashMap(2 * map.c);
            for (int i = 0; i < map.c; i++) {
              String key = iprot.w();
              String value = iprot.w();
              struct.criteria.put(key, value);
            }
            iprot.l();
            struct.setCriteriaIsSet(true);
          } else {
            vr.a(iprot, schemeField.b);
          }
          break;
        case 4:
          if (schemeField.b == 10) {
            struct.lastUpdated = iprot.u();
            struct.setLastUpdatedIsSet(true);
          } else {
            vr.a(iprot, schemeField.b);
          }
          break;
        default:
          vr.a(iprot, schemeField.b);
        }

        iprot.j();
      }
      iprot.h();

      // If field 1 never arrives, structInfo keeps whatever the object already held. A freshly
      // constructed request therefore passes here with its default 1.5 version.
      struct.validate();
    }

    @Override
    public void a(vo oprot, NewsRequest struct)
      throws uz
    {
      // Validation runs before anything is written, so an invalid request produces no output at
      // all.
      struct.validate();

      oprot.a(NewsRequest.STRUCT_DESC);
      if (struct.structInfo != null) {
        oprot.a(NewsRequest.STRUCT_INFO_FIELD_DESC);
        struct.structInfo.b(oprot);
        oprot.b();
      }
      if ((struct.requestInfo != null) && 
        (struct.isSetRequestInfo())) {
        oprot.a(NewsRequest.REQUEST_INFO_FIELD_DESC);
        struct.requestInfo.b(oprot);
        oprot.b();
      }

      if ((struct.criteria != null) && 
        (struct.isSetCriteria())) {
        oprot.a(NewsRequest.CRITERIA_FIELD_DESC);
        oprot.a(new vm((byte)11, (byte)11, struct.criteria.size()));
        for (Map.Entry entry : struct.criteria.entrySet()) {
          oprot.a((String)entry.getKey());
          oprot.a((String)entry.getValue());
        }
        oprot.d();

        oprot.b();
      }
      if (struct.isSetLastUpdated()) {
        oprot.a(NewsRequest.LAST_UPDATED_FIELD_DESC);
        oprot.a(struct.lastUpdated);
        oprot.b();
      }
      oprot.c();
      oprot.a();
    }
  }

  private static class NewsRequestStandardSchemeFactory
    implements vx
  {
    @Override
    public NewsRequest.NewsRequestStandardScheme b()
    {
      return new NewsRequest.NewsRequestStandardScheme();
    }
  }

  public static enum Field
  {
    STRUCT_INFO((short)1, "structInfo"), 
    REQUEST_INFO((short)2, "requestInfo"), 
    CRITERIA((short)3, "criteria"), 
    LAST_UPDATED((short)4, "lastUpdated");

    /**
     * Maps each field name to its constant and is filled once when the enum loads. Names must stay
     * unique or one entry replaces another.
     */
    private static final Map<String, Field> byName = new HashMap();
    private final short thriftId;
    private final String fieldName;

    static
    {
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private Field(short thriftId, String fieldName)
    {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName()
    {
      return this.fieldName;
    }
  }
}
