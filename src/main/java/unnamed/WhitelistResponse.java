/*
 * Models a whitelist response as an Apache Thrift struct with one required header, structInfo, and
 * seven optional fields: a response-info struct, three sets of structs, a long timestamp and two
 * strings. Reference fields count as present when non-null. The primitive lastUpdated records its
 * presence in bit 0 of __isset_bitfield. read and write look up the protocol's scheme class in
 * schemeFactories and hand the work to either the field-tagged standard scheme or the compact
 * tuple scheme. Equality, hashing, ordering and toString check each field's presence first and
 * look at its value only when present.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "all", "unchecked", "serial" })
public class WhitelistResponse extends StructBase implements Serializable, Cloneable, Comparable, TBase{

	  // The struct name and field descriptors go onto the wire in the standard scheme; each
	  // descriptor pairs a field name with a Thrift type code and a field id. Type codes are 12
	  // for struct, 14 for set, 10 for i64 and 11 for string. Ids 1 to 8 must match the Field2
	  // constants and the cases in readStruct.
	  private static final TStruct structDesc = new TStruct("TWhitelistResponse");
	  private static final TField structInfoDesc = new TField("structInfo", (byte)12, (short)1);
	  private static final TField responseInfoDesc = new TField("responseInfo", (byte)12, (short)2);
	  private static final TField updatedAppsDesc = new TField("updatedApps", (byte)14, (short)3);
	  private static final TField regionListsDesc = new TField("regionLists", (byte)14, (short)4);
	  private static final TField lastUpdatedDesc = new TField("lastUpdated", (byte)10, (short)5);
	  private static final TField categoriesDesc = new TField("categories", (byte)14, (short)6);
	  private static final TField whitelistNameDesc = new TField("whitelistName", (byte)11, (short)7);
	  private static final TField customerDesc = new TField("customer", (byte)11, (short)8);
	  
	  // Keyed by the scheme class a protocol reports from getScheme, so read and write can find
	  // the matching serializer; the static block below registers exactly the standard and tuple
	  // schemes.
	  private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories = new HashMap();
	  
	  static
	  {
	    schemeFactories.put(StandardScheme.class, new StandardSchemeFactory());
	    schemeFactories.put(TupleScheme.class, new TupleSchemeFactory());
	  }
	  
	  // Required field: validate throws when it is null, and the tuple scheme writes it with no
	  // presence bit.
	  public StructInformation2 structInfo;
	  public ResponseInformation2 responseInfo;
	  public Set<TClientApp> updatedApps;
	  public Set<RegionList> regionLists;
	  // A primitive cannot be null, so whether this value is present is tracked separately in bit
	  // 0 of __isset_bitfield rather than by the value itself.
	  public long lastUpdated;
	  public Set<AppCategory> categories;
	  public String whitelistName;
	  public String customer;

	  // Starts with a structInfo header already filled with major version 1 and minor version 5,
	  // so a fresh instance passes validate before any other field is set.
	  public WhitelistResponse()
	  {
	    this.structInfo = new StructInformation2();
	    this.structInfo.setMajorVersion(1);
	    this.structInfo.setMinorVersion(5);
	  }

	  // Deep copy: nested structs and every set element are copied through their own copy
	  // constructors, so changing the copy's sets or elements leaves other untouched.
	  public WhitelistResponse(WhitelistResponse other)
	  {
	    // Copying the bitfield carries over the presence flag of lastUpdated, which the plain
	    // value copy further down cannot do.
	    this.__isset_bitfield = other.__isset_bitfield;
	    if (other.isSetStructInfo()) {
	      this.structInfo = new StructInformation2(other.structInfo);
	    }
	    if (other.isSetResponseInfo()) {
	      this.responseInfo = new ResponseInformation2(other.responseInfo);
	    }
	    if (other.isSetUpdatedApps())
	    {
	      // The new HashSet is sized to the source set's size, and each element is copied rather
	      // than shared.
	      Set __this__updatedApps = new HashSet(other.updatedApps.size());
	      
	      for (TClientApp other_element : other.updatedApps)
	      {
	        TClientApp elem1 = new TClientApp(other_element);
	        
	        __this__updatedApps.add(elem1);
	      }
	      this.updatedApps = __this__updatedApps;
	    }
	    if (other.isSetRegionLists())
	    {
	      Set __this__regionLists = new HashSet(other.regionLists.size());
	      
	      for (RegionList other_element : other.regionLists)
	      {
	        RegionList elem2 = new RegionList(other_element);
	        
	        __this__regionLists.add(elem2);
	      }
	      this.regionLists = __this__regionLists;
	    }
	    // Copied even when unset; isSetLastUpdated on the copy still follows the bitfield copied
	    // above.
	    this.lastUpdated = other.lastUpdated;
	    if (other.isSetCategories())
	    {
	      Set __this__categories = new HashSet(other.categories.size());
	      
	      for (AppCategory other_element : other.categories)
	      {
	        AppCategory elem3 = new AppCategory(other_element);
	        
	        __this__categories.add(elem3);
	      }
	      this.categories = __this__categories;
	    }
	    // Strings are immutable, so sharing the reference is enough here.
	    if (other.isSetWhitelistName()) {
	      this.whitelistName = other.whitelistName;
	    }
	    if (other.isSetCustomer()) {
	      this.customer = other.customer;
	    }
	  }

	  // Calls the default constructor first and then replaces the header it built with the given
	  // one; passing null leaves structInfo unset, and validate will then reject the struct.
	  public WhitelistResponse(StructInformation2 structInfo)
	  {
	    this();
	    this.structInfo = structInfo;
	  }

	  public StructInformation2 getStructInfo()
	  {
	    return this.structInfo;
	  }

	  public WhitelistResponse setStructInfo(StructInformation2 structInfo)
	  {
	    this.structInfo = structInfo;
	    return this;
	  }

	  public boolean isSetStructInfo()
	  {
	    return this.structInfo != null;
	  }

	  // Passing true has no effect, because presence here is only a null test; passing false
	  // clears the field to null.
	  public void setStructInfoIsSet(boolean value)
	  {
	    if (!value) {
	      this.structInfo = null;
	    }
	  }

	  public ResponseInformation2 getResponseInfo()
	  {
	    return this.responseInfo;
	  }

	  public WhitelistResponse setResponseInfo(ResponseInformation2 responseInfo)
	  {
	    this.responseInfo = responseInfo;
	    return this;
	  }

	  public boolean isSetResponseInfo()
	  {
	    return this.responseInfo != null;
	  }

	  public void setResponseInfoIsSet(boolean value)
	  {
	    if (!value) {
	      this.responseInfo = null;
	    }
	  }

	  public Set<TClientApp> getUpdatedApps()
	  {
	    return this.updatedApps;
	  }

	  public WhitelistResponse setUpdatedApps(Set<TClientApp> updatedApps)
	  {
	    this.updatedApps = updatedApps;
	    return this;
	  }

	  public boolean isSetUpdatedApps()
	  {
	    return this.updatedApps != null;
	  }

	  public void setUpdatedAppsIsSet(boolean value)
	  {
	    if (!value) {
	      this.updatedApps = null;
	    }
	  }

	  public Set<RegionList> getRegionLists()
	  {
	    return this.regionLists;
	  }

	  public WhitelistResponse setRegionLists(Set<RegionList> regionLists)
	  {
	    this.regionLists = regionLists;
	    return this;
	  }

	  public boolean isSetRegionLists()
	  {
	    return this.regionLists != null;
	  }

	  public void setRegionListsIsSet(boolean value)
	  {
	    if (!value) {
	      this.regionLists = null;
	    }
	  }

	  public long getLastUpdated()
	  {
	    return this.lastUpdated;
	  }

	  // Sets the value and raises bit 0 together. Assigning the public field directly does not
	  // raise the bit, so that value would be skipped by write, equals and hashCode.
	  public WhitelistResponse setLastUpdated(long lastUpdated)
	  {
	    this.lastUpdated = lastUpdated;
	    setLastUpdatedIsSet(true);
	    return this;
	  }

	  // Reads bit 0 of __isset_bitfield; this is the only presence test not based on null.
	  public boolean isSetLastUpdated()
	  {
	    return EncodingUtils.testBit(this.__isset_bitfield, 0);
	  }

	  // Raises or clears bit 0 only; the stored long keeps its value either way.
	  public void setLastUpdatedIsSet(boolean value)
	  {
	    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
	  }

	  public Set<AppCategory> getCategories()
	  {
	    return this.categories;
	  }

	  public WhitelistResponse setCategories(Set<AppCategory> categories)
	  {
	    this.categories = categories;
	    return this;
	  }

	  public boolean isSetCategories()
	  {
	    return this.categories != null;
	  }

	  public void setCategoriesIsSet(boolean value)
	  {
	    if (!value) {
	      this.categories = null;
	    }
	  }

	  public String getWhitelistName()
	  {
	    return this.whitelistName;
	  }

	  public WhitelistResponse setWhitelistName(String whitelistName)
	  {
	    this.whitelistName = whitelistName;
	    return this;
	  }

	  public boolean isSetWhitelistName()
	  {
	    return this.whitelistName != null;
	  }

	  public void setWhitelistNameIsSet(boolean value)
	  {
	    if (!value) {
	      this.whitelistName = null;
	    }
	  }

	  public String getCustomer()
	  {
	    return this.customer;
	  }

	  public WhitelistResponse setCustomer(String customer)
	  {
	    this.customer = customer;
	    return this;
	  }

	  public boolean isSetCustomer()
	  {
	    return this.customer != null;
	  }

	  public void setCustomerIsSet(boolean value)
	  {
	    if (!value) {
	      this.customer = null;
	    }
	  }

	  // Returns false for null and for any object that is not a WhitelistResponse; all other field
	  // logic is in equalsTo.
	  @Override
	  public boolean equals(Object that)
	  {
	    if (that == null) {
	      return false;
	    }
	    if ((that instanceof WhitelistResponse)) {
	      return equalsTo((WhitelistResponse)that);
	    }
	    return false;
	  }

	  // Compares field by field in id order and returns false at the first mismatch.
	  public boolean equalsTo(WhitelistResponse that)
	  {
	    if (that == null) {
	      return false;
	    }
	    boolean this_present_structInfo = isSetStructInfo();
	    boolean that_present_structInfo = that.isSetStructInfo();
	    // A field matches when it is absent on both sides, or present on both sides with equal
	    // values; present on one side only counts as a mismatch.
	    if (((this_present_structInfo) || (that_present_structInfo)) && (
	      (!this_present_structInfo) || (!that_present_structInfo) || 
	      (!this.structInfo.isEqualTo(that.structInfo)))) {
	      return false;
	    }
	    boolean this_present_responseInfo = isSetResponseInfo();
	    boolean that_present_responseInfo = that.isSetResponseInfo();
	    if (((this_present_responseInfo) || (that_present_responseInfo)) && (
	      (!this_present_responseInfo) || (!that_present_responseInfo) || 
	      (!this.responseInfo.isEqualTo(that.responseInfo)))) {
	      return false;
	    }
	    boolean this_present_updatedApps = isSetUpdatedApps();
	    boolean that_present_updatedApps = that.isSetUpdatedApps();
	    if (((this_present_updatedApps) || (that_present_updatedApps)) && (
	      (!this_present_updatedApps) || (!that_present_updatedApps) || 
	      (!this.updatedApps.equals(that.updatedApps)))) {
	      return false;
	    }
	    boolean this_present_regionLists = isSetRegionLists();
	    boolean that_present_regionLists = that.isSetRegionLists();
	    if (((this_present_regionLists) || (that_present_regionLists)) && (
	      (!this_present_regionLists) || (!that_present_regionLists) || 
	      (!this.regionLists.equals(that.regionLists)))) {
	      return false;
	    }
	    // Only the presence flag decides whether the value counts. Two responses with lastUpdated
	    // 5 and 9 but bit 0 clear on both compare equal, because the values are never read.
	    boolean this_present_lastUpdated = isSetLastUpdated();
	    boolean that_present_lastUpdated = that.isSetLastUpdated();
	    if (((this_present_lastUpdated) || (that_present_lastUpdated)) && (
	      (!this_present_lastUpdated) || (!that_present_lastUpdated) || 
	      (this.lastUpdated != that.lastUpdated))) {
	      return false;
	    }
	    boolean this_present_categories = isSetCategories();
	    boolean that_present_categories = that.isSetCategories();
	    if (((this_present_categories) || (that_present_categories)) && (
	      (!this_present_categories) || (!that_present_categories) || 
	      (!this.categories.equals(that.categories)))) {
	      return false;
	    }
	    boolean this_present_whitelistName = isSetWhitelistName();
	    boolean that_present_whitelistName = that.isSetWhitelistName();
	    if (((this_present_whitelistName) || (that_present_whitelistName)) && (
	      (!this_present_whitelistName) || (!that_present_whitelistName) || 
	      (!this.whitelistName.equals(that.whitelistName)))) {
	      return false;
	    }
	    boolean this_present_customer = isSetCustomer();
	    boolean that_present_customer = that.isSetCustomer();
	    if (((this_present_customer) || (that_present_customer)) && (
	      (!this_present_customer) || (!that_present_customer) || 
	      (!this.customer.equals(that.customer)))) {
	      return false;
	    }
	    return true;
	  }

	  // Combines presence flags and present values in the same field order that equalsTo checks,
	  // so equal objects hash the same. An unset lastUpdated adds only its false flag, not the
	  // stale long.
	  @Override
	  public int hashCode()
	  {
	    // Each field adds a Boolean, followed by its value when present; the list's hashCode
	    // combines all of these entries in order.
	    List list = new ArrayList();
	    
	    boolean present_structInfo = isSetStructInfo();
	    list.add(Boolean.valueOf(present_structInfo));
	    if (present_structInfo) {
	      list.add(this.structInfo);
	    }
	    boolean present_responseInfo = isSetResponseInfo();
	    list.add(Boolean.valueOf(present_responseInfo));
	    if (present_responseInfo) {
	      list.add(this.responseInfo);
	    }
	    boolean present_updatedApps = isSetUpdatedApps();
	    list.add(Boolean.valueOf(present_updatedApps));
	    if (present_updatedApps) {
	      list.add(this.updatedApps);
	    }
	    boolean present_regionLists = isSetRegionLists();
	    list.add(Boolean.valueOf(present_regionLists));
	    if (present_regionLists) {
	      list.add(this.regionLists);
	    }
	    boolean present_lastUpdated = isSetLastUpdated();
	    list.add(Boolean.valueOf(present_lastUpdated));
	    if (present_lastUpdated) {
	      list.add(Long.valueOf(this.lastUpdated));
	    }
	    boolean present_categories = isSetCategories();
	    list.add(Boolean.valueOf(present_categories));
	    if (present_categories) {
	      list.add(this.categories);
	    }
	    boolean present_whitelistName = isSetWhitelistName();
	    list.add(Boolean.valueOf(present_whitelistName));
	    if (present_whitelistName) {
	      list.add(this.whitelistName);
	    }
	    boolean present_customer = isSetCustomer();
	    list.add(Boolean.valueOf(present_customer));
	    if (present_customer) {
	      list.add(this.customer);
	    }
	    return list.hashCode();
	  }

	  // Casts without checking, so a non-WhitelistResponse argument raises ClassCastException.
	  @Override
	  public int compareTo(Object other)
	  {
	    return compareWith((WhitelistResponse)other);
	  }

	  // Orders first by class name when the runtime classes differ, then field by field in id
	  // order. Calling it with null throws NullPointerException at other.getClass().
	  public int compareWith(WhitelistResponse other)
	  {
	    if (!getClass().equals(other.getClass())) {
	      return getClass().getName().compareTo(other.getClass().getName());
	    }
	    int lastComparison = 0;
	    

	    // Boolean ordering puts false before true, so an instance that lacks a field sorts before
	    // one that has it. For example, with both headers equal and only other holding
	    // responseInfo, the result is negative.
	    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetStructInfo())
	    {
	      // Values are compared only when both sides have the field, because the presence check
	      // above has already returned if they differ.
	      lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetResponseInfo()).compareTo(Boolean.valueOf(other.isSetResponseInfo()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetResponseInfo())
	    {
	      lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetUpdatedApps()).compareTo(Boolean.valueOf(other.isSetUpdatedApps()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetUpdatedApps())
	    {
	      lastComparison = TBaseHelper.compareTo(this.updatedApps, other.updatedApps);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetRegionLists()).compareTo(Boolean.valueOf(other.isSetRegionLists()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetRegionLists())
	    {
	      lastComparison = TBaseHelper.compareTo(this.regionLists, other.regionLists);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(other.isSetLastUpdated()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetLastUpdated())
	    {
	      // For lastUpdated, 3 against 7 gives a negative result; TBaseHelper compares the two
	      // longs numerically.
	      lastComparison = TBaseHelper.compareTo(this.lastUpdated, other.lastUpdated);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetCategories()).compareTo(Boolean.valueOf(other.isSetCategories()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetCategories())
	    {
	      lastComparison = TBaseHelper.compareTo(this.categories, other.categories);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetWhitelistName()).compareTo(Boolean.valueOf(other.isSetWhitelistName()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetWhitelistName())
	    {
	      lastComparison = TBaseHelper.compareTo(this.whitelistName, other.whitelistName);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetCustomer()).compareTo(Boolean.valueOf(other.isSetCustomer()));
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetCustomer())
	    {
	      lastComparison = TBaseHelper.compareTo(this.customer, other.customer);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    return 0;
	  }

	  // Looks up the factory by the protocol's scheme class and lets a fresh scheme fill this
	  // instance in place.
	  @Override
	  public void read(TProtocol iprot)
	    throws TException
	  {
	    schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
	  }

	  // Uses the same lookup as read, so this struct goes out in whichever scheme the protocol
	  // reports.
	  @Override
	  public void write(TProtocol oprot)
	    throws TException
	  {
	    schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
	  }

	  // Always prints structInfo, even when it is null. Every other field is printed only when
	  // present, with ", " before each one after the first.
	  @Override
	  public String toString()
	  {
	    StringBuilder sb = new StringBuilder("TWhitelistResponse(");
	    boolean first = true;
	    
	    sb.append("structInfo:");
	    if (this.structInfo == null) {
	      sb.append("null");
	    } else {
	      sb.append(this.structInfo);
	    }
	    // structInfo has always been written by now, so every later field gets a separator. With
	    // lastUpdated 42 as the only optional field set, the text ends with ", lastUpdated:42)".
	    first = false;
	    if (isSetResponseInfo())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("responseInfo:");
	      if (this.responseInfo == null) {
	        sb.append("null");
	      } else {
	        sb.append(this.responseInfo);
	      }
	      first = false;
	    }
	    if (isSetUpdatedApps())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("updatedApps:");
	      if (this.updatedApps == null) {
	        sb.append("null");
	      } else {
	        sb.append(this.updatedApps);
	      }
	      first = false;
	    }
	    if (isSetRegionLists())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("regionLists:");
	      if (this.regionLists == null) {
	        sb.append("null");
	      } else {
	        sb.append(this.regionLists);
	      }
	      first = false;
	    }
	    // Needs no null branch because the value is a primitive.
	    if (isSetLastUpdated())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("lastUpdated:");
	      sb.append(this.lastUpdated);
	      first = false;
	    }
	    if (isSetCategories())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("categories:");
	      if (this.categories == null) {
	        sb.append("null");
	      } else {
	        sb.append(this.categories);
	      }
	      first = false;
	    }
	    if (isSetWhitelistName())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("whitelistName:");
	      if (this.whitelistName == null) {
	        sb.append("null");
	      } else {
	        sb.append(this.whitelistName);
	      }
	      first = false;
	    }
	    if (isSetCustomer())
	    {
	      if (!first) {
	        sb.append(", ");
	      }
	      sb.append("customer:");
	      if (this.customer == null) {
	        sb.append("null");
	      } else {
	        sb.append(this.customer);
	      }
	      first = false;
	    }
	    sb.append(")");
	    return sb.toString();
	  }

	  // Called by the standard scheme both after reading and before writing; the tuple scheme does
	  // not call it.
	  public void validate()
	    throws TException
	  {
	    // structInfo is the only required field. The exception message embeds toString, so the
	    // whole struct appears in the error.
	    if (this.structInfo == null) {
	      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
	    }
	    // Validates the nested structs too. The sets and their elements are not validated here.
	    if (this.structInfo != null) {
	      this.structInfo.validate();
	    }
	    if (this.responseInfo != null) {
	      this.responseInfo.validate();
	    }
	  }

	  // Creates a new scheme object on every getScheme call; the scheme keeps no state of its own.
	  private static class StandardSchemeFactory
	    implements SchemeFactory
	  {
	    public WhitelistResponse.WhitelistResponseStandardScheme newScheme()
	    {
	      return new WhitelistResponse.WhitelistResponseStandardScheme();
	    }

	    @Override
	    public IScheme getScheme()
	    {
	      return newScheme();
	    }
	  }

	  // Field-tagged encoding: each present field goes out with its id and type code, and the
	  // struct ends with a stop marker, so a reader can skip ids it does not know.
	  private static class WhitelistResponseStandardScheme
	    extends StandardScheme
	  {
	    @Override
	    public void write(TProtocol oprot, TBase struct)
	      throws TException
	    {
	      writeStruct(oprot, (WhitelistResponse)struct);
	    }

	    @Override
	    public void read(TProtocol iprot, TBase struct)
	      throws TException
	    {
	      readStruct(iprot, (WhitelistResponse)struct);
	    }
	    /**
	     * Reads fields in whatever order they arrive until the stop marker. If an id appears
	     * twice, the later value replaces the earlier one.
	     */
	    public void readStruct(TProtocol iprot, WhitelistResponse struct)
	      throws TException
	    {
	      iprot.readStructBegin();
	      for (;;)
	      {
	        TField schemeField = iprot.readFieldBegin();
	        // Type code 0 is Thrift's stop marker and ends the struct.
	        if (schemeField.type == 0) {
	          break;
	        }
	        switch (schemeField.id)
	        {
	        case 1: 
	          // If the id is known but the type code differs, the value is skipped and the field
	          // keeps whatever it held before.
	          if (schemeField.type == 12)
	          {
	            struct.structInfo = new StructInformation2();
	            struct.structInfo.read(iprot);
	            struct.setStructInfoIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 2: 
	          if (schemeField.type == 12)
	          {
	            struct.responseInfo = new ResponseInformation2();
	            struct.responseInfo.read(iprot);
	            struct.setResponseInfoIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 3: 
	          if (schemeField.type == 14)
	          {
	            TSet _set16 = iprot.readSetBegin();
	            // The capacity is twice the announced element count. Elements that are equal to
	            // each other collapse in the HashSet, so the set can end up smaller than that
	            // count.
	            struct.updatedApps = new HashSet(2 * _set16.size);
	            for (int _i17 = 0; _i17 < _set16.size; _i17++)
	            {
	              TClientApp _elem18 = new TClientApp();
	              _elem18.read(iprot);
	              struct.updatedApps.add(_elem18);
	            }
	            iprot.readSetEnd();
	            struct.setUpdatedAppsIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 4: 
	          if (schemeField.type == 14)
	          {
	            TSet _set19 = iprot.readSetBegin();
	            struct.regionLists = new HashSet(2 * _set19.size);
	            for (int _i20 = 0; _i20 < _set19.size; _i20++)
	            {
	              RegionList _elem21 = new RegionList();
	              _elem21.read(iprot);
	              struct.regionLists.add(_elem21);
	            }
	            iprot.readSetEnd();
	            struct.setRegionListsIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 5: 
	          if (schemeField.type == 10)
	          {
	            struct.lastUpdated = iprot.readI64();
	            struct.setLastUpdatedIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 6: 
	          if (schemeField.type == 14)
	          {
	            TSet _set22 = iprot.readSetBegin();
	            struct.categories = new HashSet(2 * _set22.size);
	            for (int _i23 = 0; _i23 < _set22.size; _i23++)
	            {
	              AppCategory _elem24 = new AppCategory();
	              _elem24.read(iprot);
	              struct.categories.add(_elem24);
	            }
	            iprot.readSetEnd();
	            struct.setCategoriesIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 7: 
	          if (schemeField.type == 11)
	          {
	            struct.whitelistName = iprot.readString();
	            struct.setWhitelistNameIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        case 8: 
	          if (schemeField.type == 11)
	          {
	            struct.customer = iprot.readString();
	            struct.setCustomerIsSet(true);
	          }
	          else
	          {
	        	  TProtocolUtil.skip(iprot, schemeField.type);
	          }
	          break;
	        // Ids this class does not know are skipped with their values, so data carrying extra
	        // fields still parses.
	        default: 
	        	TProtocolUtil.skip(iprot, schemeField.type);
	        }
	        iprot.readFieldEnd();
	      }
	      iprot.readStructEnd();
	      



	      // Runs after all fields are read. A struct built with the default constructor already
	      // has a structInfo, so this check passes even when the incoming data had no field 1.
	      struct.validate();
	    }

	    /**
	     * Writes present fields in id order and nothing else. Running validate first means a
	     * struct without structInfo throws before any bytes are written.
	     */
	    public void writeStruct(TProtocol oprot, WhitelistResponse struct)
	      throws TException
	    {
	      struct.validate();
	      
	      oprot.writeStructBegin(WhitelistResponse.structDesc);
	      if (struct.structInfo != null)
	      {
	        oprot.writeFieldBegin(WhitelistResponse.structInfoDesc);
	        struct.structInfo.write(oprot);
	        oprot.writeFieldEnd();
	      }
	      if ((struct.responseInfo != null) && (struct.isSetResponseInfo()))
	      {
	        oprot.writeFieldBegin(WhitelistResponse.responseInfoDesc);
	        struct.responseInfo.write(oprot);
	        oprot.writeFieldEnd();
	      }
	      if ((struct.updatedApps != null) && (struct.isSetUpdatedApps()))
	      {
	        oprot.writeFieldBegin(WhitelistResponse.updatedAppsDesc);
	        // The set header records element type 12 (struct) and the current size, followed by
	        // each element in the HashSet's iteration order.
	        oprot.writeSetBegin(new TSet((byte)12, struct.updatedApps.size()));
	        for (TClientApp _iter25 : struct.updatedApps) {
	          _iter25.write(oprot);
	        }
	        oprot.writeSetEnd();
	        oprot.writeFieldEnd();
	      }
	      if ((struct.regionLists != null) && (struct.isSetRegionLists()))
	      {
	        oprot.writeFieldBegin(WhitelistResponse.regionListsDesc);
	        oprot.writeSetBegin(new TSet((byte)12, struct.regionLists.size()));
	        for (RegionList _iter26 : struct.regionLists) {
	          _iter26.write(oprot);
	        }
	        oprot.writeSetEnd();
	        oprot.writeFieldEnd();
	      }
	      // Written only when bit 0 is set, whatever the stored long value is.
	      if (struct.isSetLastUpdated())
	      {
	        oprot.writeFieldBegin(WhitelistResponse.lastUpdatedDesc);
	        oprot.writeI64(struct.lastUpdated);
	        oprot.writeFieldEnd();
	      }
	      if ((struct.categories != null) && (struct.isSetCategories()))
	      {
	        oprot.writeFieldBegin(WhitelistResponse.categoriesDesc);
	        oprot.writeSetBegin(new TSet((byte)12, struct.categories.size()));
	        for (AppCategory _iter27 : struct.categories) {
	          _iter27.write(oprot);
	        }
	        oprot.writeSetEnd();
	        oprot.writeFieldEnd();
	      }
	      if ((struct.whitelistName != null) && (struct.isSetWhitelistName()))
	      {
	        oprot.writeFieldBegin(WhitelistResponse.whitelistNameDesc);
	        oprot.writeString(struct.whitelistName);
	        oprot.writeFieldEnd();
	      }
	      if ((struct.customer != null) && (struct.isSetCustomer()))
	      {
	        oprot.writeFieldBegin(WhitelistResponse.customerDesc);
	        oprot.writeString(struct.customer);
	        oprot.writeFieldEnd();
	      }
	      // The stop marker is what ends the field loop in readStruct on the receiving side.
	      oprot.writeFieldStop();
	      oprot.writeStructEnd();
	    }
	  }

	  // Like the standard factory, this returns a fresh, stateless scheme on every call.
	  private static class TupleSchemeFactory
	    implements SchemeFactory
	  {
	    public WhitelistResponse.WhitelistResponseTupleScheme newScheme()
	    {
	      return new WhitelistResponse.WhitelistResponseTupleScheme();
	    }

	    @Override
	    public IScheme getScheme()
	    {
	      return newScheme();
	    }
	  }

	  // Compact encoding that carries no field ids or type codes: required structInfo first, then
	  // a 7-bit presence mask, then the present values in bit order. Both ends must agree exactly
	  // on this layout, so adding, removing or reordering fields changes the wire format.
	  private static class WhitelistResponseTupleScheme
	    extends TupleScheme<WhitelistResponse>
	  {
	    @Override
	    public void write(TProtocol prot, WhitelistResponse struct)
	      throws TException
	    {
	      TTupleProtocol oprot = (TTupleProtocol)prot;
	      // Written first with no presence bit, because the field is required. If structInfo is
	      // null this call throws NullPointerException, since no validate runs beforehand.
	      struct.structInfo.write(oprot);
	      // one bit per optional field, in declaration order
	      BitSet optionals = new BitSet();
	      if (struct.isSetResponseInfo()) {
	        optionals.set(0);
	      }
	      if (struct.isSetUpdatedApps()) {
	        optionals.set(1);
	      }
	      if (struct.isSetRegionLists()) {
	        optionals.set(2);
	      }
	      if (struct.isSetLastUpdated()) {
	        optionals.set(3);
	      }
	      if (struct.isSetCategories()) {
	        optionals.set(4);
	      }
	      if (struct.isSetWhitelistName()) {
	        optionals.set(5);
	      }
	      if (struct.isSetCustomer()) {
	        optionals.set(6);
	      }
	      // Exactly 7 bits are written. If only responseInfo and customer are present, bits 0 and
	      // 6 are set and only those two values follow.
	      oprot.writeBitSet(optionals, 7);
	      // Values follow in the same order as the bits, which is the order read consumes them.
	      if (struct.isSetResponseInfo()) {
	        struct.responseInfo.write(oprot);
	      }
	      if (struct.isSetUpdatedApps())
	      {
	        // Sets go out as an i32 element count followed by the elements. There is no element
	        // type code, because the reader already knows each set's element type.
	        oprot.writeI32(struct.updatedApps.size());
	        for (TClientApp _iter28 : struct.updatedApps) {
	          _iter28.write(oprot);
	        }
	      }
	      if (struct.isSetRegionLists())
	      {
	        oprot.writeI32(struct.regionLists.size());
	        for (RegionList _iter29 : struct.regionLists) {
	          _iter29.write(oprot);
	        }
	      }
	      if (struct.isSetLastUpdated()) {
	        oprot.writeI64(struct.lastUpdated);
	      }
	      if (struct.isSetCategories())
	      {
	        oprot.writeI32(struct.categories.size());
	        for (AppCategory _iter30 : struct.categories) {
	          _iter30.write(oprot);
	        }
	      }
	      if (struct.isSetWhitelistName()) {
	        oprot.writeString(struct.whitelistName);
	      }
	      if (struct.isSetCustomer()) {
	        oprot.writeString(struct.customer);
	      }
	    }

	    @Override
	    public void read(TProtocol prot, WhitelistResponse struct)
	      throws TException
	    {
	      // Mirrors write step for step; reading in any other order would misread every field
	      // after the first difference.
	      TTupleProtocol iprot = (TTupleProtocol)prot;
	      // Always replaces any existing structInfo with one decoded from the stream.
	      struct.structInfo = new StructInformation2();
	      struct.structInfo.read(iprot);
	      struct.setStructInfoIsSet(true);
	      // The bit count must equal the 7 used by write, or the mask and the values after it get
	      // misaligned.
	      BitSet incoming = iprot.readBitSet(7);
	      if (incoming.get(0))
	      {
	        struct.responseInfo = new ResponseInformation2();
	        struct.responseInfo.read(iprot);
	        struct.setResponseInfoIsSet(true);
	      }
	      if (incoming.get(1))
	      {
	        // The element type is fixed at 12 (struct) here because the stream carries only the
	        // count.
	        TSet _set31 = new TSet((byte)12, iprot.readI32());
	        struct.updatedApps = new HashSet(2 * _set31.size);
	        for (int _i32 = 0; _i32 < _set31.size; _i32++)
	        {
	          TClientApp _elem33 = new TClientApp();
	          _elem33.read(iprot);
	          struct.updatedApps.add(_elem33);
	        }
	        struct.setUpdatedAppsIsSet(true);
	      }
	      if (incoming.get(2))
	      {
	        TSet _set34 = new TSet((byte)12, iprot.readI32());
	        struct.regionLists = new HashSet(2 * _set34.size);
	        for (int _i35 = 0; _i35 < _set34.size; _i35++)
	        {
	          RegionList _elem36 = new RegionList();
	          _elem36.read(iprot);
	          struct.regionLists.add(_elem36);
	        }
	        struct.setRegionListsIsSet(true);
	      }
	      if (incoming.get(3))
	      {
	        struct.lastUpdated = iprot.readI64();
	        struct.setLastUpdatedIsSet(true);
	      }
	      if (incoming.get(4))
	      {
	        TSet _set37 = new TSet((byte)12, iprot.readI32());
	        struct.categories = new HashSet(2 * _set37.size);
	        for (int _i38 = 0; _i38 < _set37.size; _i38++)
	        {
	          AppCategory _elem39 = new AppCategory();
	          _elem39.read(iprot);
	          struct.categories.add(_elem39);
	        }
	        struct.setCategoriesIsSet(true);
	      }
	      if (incoming.get(5))
	      {
	        struct.whitelistName = iprot.readString();
	        struct.setWhitelistNameIsSet(true);
	      }
	      if (incoming.get(6))
	      {
	        struct.customer = iprot.readString();
	        struct.setCustomerIsSet(true);
	      }
	    }
	  }

	  // Per-field metadata: name, requirement code and value type, including element types for
	  // sets. It is made unmodifiable once the static block has filled it.
	  public static final Map<Field2, FieldMetaData> metaDataMap;
	  // Only bit 0 is used, and it holds the presence of lastUpdated.
	  private byte __isset_bitfield = 0;
	  // Lists the seven fields marked optional in the metadata, in the same order as tuple bits 0
	  // to 6.
	  private static final Field2[] optionalFields = { WhitelistResponse.Field2.RESPONSE_INFO, WhitelistResponse.Field2.UPDATED_APPS, WhitelistResponse.Field2.REGION_LISTS, WhitelistResponse.Field2.LAST_UPDATED, WhitelistResponse.Field2.CATEGORIES, WhitelistResponse.Field2.WHITELIST_NAME, WhitelistResponse.Field2.CUSTOMER };
	  
	  static
	  {
	    Map tmpMap = new EnumMap(Field2.class);
	    // Requirement code 1 marks structInfo as required; every other field uses 2, which marks
	    // it optional.
	    tmpMap.put(Field2.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, StructInformation2.class)));
	    tmpMap.put(Field2.RESPONSE_INFO, new FieldMetaData("responseInfo", (byte)2, new StructMetaData((byte)12, ResponseInformation2.class)));
	    tmpMap.put(Field2.UPDATED_APPS, new FieldMetaData("updatedApps", (byte)2, new SetMetaData((byte)14, new StructMetaData((byte)12, TClientApp.class))));
	    tmpMap.put(Field2.REGION_LISTS, new FieldMetaData("regionLists", (byte)2, new SetMetaData((byte)14, new StructMetaData((byte)12, RegionList.class))));
	    tmpMap.put(Field2.LAST_UPDATED, new FieldMetaData("lastUpdated", (byte)2, new FieldValueMetaData((byte)10)));
	    tmpMap.put(Field2.CATEGORIES, new FieldMetaData("categories", (byte)2, new SetMetaData((byte)14, new StructMetaData((byte)12, AppCategory.class))));
	    tmpMap.put(Field2.WHITELIST_NAME, new FieldMetaData("whitelistName", (byte)2, new FieldValueMetaData((byte)11)));
	    tmpMap.put(Field2.CUSTOMER, new FieldMetaData("customer", (byte)2, new FieldValueMetaData((byte)11)));
	    metaDataMap = Collections.unmodifiableMap(tmpMap);
	    // Registers this map under WhitelistResponse.class, so Thrift's metadata lookup can find
	    // this struct's fields by class.
	    FieldMetaData.addStructMetaDataMap(WhitelistResponse.class, metaDataMap);
	  }

	  // One constant per field, carrying the same id and name as the matching descriptor at the
	  // top of the class.
	  public static enum Field2 implements TFieldIdEnum
	  {
	    STRUCT_INFO((short)1, "structInfo"), 
	    RESPONSE_INFO((short)2, "responseInfo"), 
	    UPDATED_APPS((short)3, "updatedApps"), 
	    REGION_LISTS((short)4, "regionLists"), 
	    LAST_UPDATED((short)5, "lastUpdated"), 
	    CATEGORIES((short)6, "categories"), 
	    WHITELIST_NAME((short)7, "whitelistName"), 
	    CUSTOMER((short)8, "customer");
	    
	    /**
	     * Maps each field name to its constant; it is filled once when the enum class initializes.
	     */
	    private static final Map<String, Field2> byName = new HashMap();
	    private final short thriftId;
	    private final String fieldName;
	    
	    /**
	     * Enum constants are constructed before this static block runs, so getName4 already
	     * returns each constant's name here.
	     */
	    static
	    {
	      for (Field2 field : EnumSet.allOf(Field2.class))
	      {
	        byName.put(field.getName4(), field);
	      }
	    }
	    

	    private Field2(short thriftId, String fieldName)
	    {
	      this.thriftId = thriftId;
	      this.fieldName = fieldName;
	    }
	    
	    /**
	     * Returns the same name as getFieldName.
	     */
	    public String getName4() { return this.fieldName; }

        @Override
        public String getFieldName() {
            return fieldName;
        }

	  

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }
}
}
