/*
 * Holds one news message as a Thrift struct and converts it to and from Thrift protocols in two
 * encodings. read and write look up the protocol's scheme class in SCHEME_FACTORIES and hand the
 * struct to one of two schemes. The standard scheme tags each field with its id and type. The
 * tuple scheme writes required fields by position, followed by a bit set for the two optional
 * ones. Presence of the three long fields is tracked in issetBitfield, while every object field
 * counts as present when it is non-null. Equality, hashing, ordering and toString each walk the
 * fields in id order, and METADATA_MAP registers the field descriptions with Thrift's metadata
 * registry.
 */
package unnamed;

import org.apache.thrift.*;
import org.apache.thrift.meta_data.*;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.io.Serializable;
import java.nio.ByteBuffer;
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

public class NewsMessage2 extends StructBase implements Serializable, Cloneable, Comparable, TBase {
    private static final TStruct STRUCT_DESC = new TStruct("TNewsMessage");
    /**
     * Each descriptor holds a name, a Thrift type code (10 for i64, 11 for string or binary, 8 for
     * i32, 14 for set) and the field id that the standard reader switches on; the standard writer
     * emits them in this order.
     */
    private static final TField MESSAGE_ID_FIELD = new TField("messageId", (byte) 10, (short) 1);
    private static final TField ICON_FIELD = new TField("icon", (byte) 11, (short) 2);
    private static final TField HEADLINE_FIELD = new TField("headline", (byte) 11, (short) 3);
    private static final TField SUMMARY_FIELD = new TField("summary", (byte) 11, (short) 4);
    private static final TField PUBLISH_DATE_FIELD = new TField("publishDate", (byte) 10, (short) 5);
    private static final TField EXPIRY_DATE_FIELD = new TField("expiryDate", (byte) 10, (short) 6);
    private static final TField CONTENT_FIELD = new TField("content", (byte) 11, (short) 7);
    private static final TField PRIORITY_FIELD = new TField("priority", (byte) 8, (short) 8);
    private static final TField AUTHOR_FIELD = new TField("author", (byte) 11, (short) 9);
    private static final TField ASSOCIATED_RESOURCE_URIS_FIELD = new TField("associatedResourceUris", (byte) 14, (short) 10);
    /**
     * Keyed by the scheme class a protocol reports from getScheme(); read and write look up their
     * handler here, so a new encoding needs an entry added in the static block below.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();
    /**
     * Ids 9 and 10 are the only fields the metadata map below marks with requirement 2 (optional);
     * all others get 1 (required).
     */
    private static final Field2[] OPTIONAL_FIELDS = {Field2.AUTHOR, Field2.ASSOCIATED_RESOURCE_URIS};

     static {
        SCHEME_FACTORIES.put(StandardScheme.class, new StandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new TupleSchemeFactory());
    }

    /**
     * These long fields cannot be null, so whether they were read or assigned is kept in
     * issetBitfield rather than inferred from the value. A value of 0 may be either unset or a
     * real zero, and assigning the public field directly does not set its bit.
     */
    public long messageId;
    public long publishDate;
    public long expiryDate;

    /**
     * Object fields need no bit: each is taken as present exactly when it is non-null, and
     * clearing its set flag just nulls it.
     */
    public ByteBuffer icon;
    public String headline;
    public String summary;
    public String content;
    public Priority priority;

    public String author;
    public Set<String> associatedResourceUris;
    // bit 0: messageId, bit 1: publishDate, bit 2: expiryDate
    private byte issetBitfield = 0;

    /**
     * Casts to NewsMessage2, so comparing with any other type throws ClassCastException; the
     * ordering itself comes from compareFields.
     */
    @Override
    public int compareTo(Object other) {
        return compareFields((NewsMessage2) other);
    }


    public long getMessageId() {
        return messageId;
    }

    /**
     * Reads bit 0; only the two read schemes or setMessageIdSet turn it on.
     */
    public boolean isMessageIdSet() {
        return EncodingUtils.testBit(issetBitfield, 0);
    }

    public void setMessageIdSet(boolean set) {
        issetBitfield = EncodingUtils.setBit(issetBitfield, 0, set);
    }

    /**
     * Normalises the stored buffer with TBaseHelper.rightSize and stores it back through setIcon
     * before calling array(). This matters because array() returns the whole backing array, which
     * for an offset or sliced buffer would include bytes outside the icon.
     */
    public byte[] getIconBytes() {
        setIcon(TBaseHelper.rightSize(icon));
        return icon == null ? null : icon.array();
    }

    /**
     * Stores what TBaseHelper.copyBinary returns rather than the caller's buffer, so the struct
     * does not share that buffer; returns this for chaining.
     */
    public NewsMessage2 setIcon(ByteBuffer icon) {
        this.icon = TBaseHelper.copyBinary(icon);
        return this;
    }

    public boolean isIconSet() {
        return icon != null;
    }

    /**
     * Only false has an effect: passing true cannot make a null field present. The readers assign
     * the field first and then call this with true, which changes nothing; the same holds for
     * every object field's set method.
     */
    public void setIconSet(boolean set) {
        if (!set)
            icon = null;
    }

    public String getHeadline() {
        return headline;
    }

    public boolean isHeadlineSet() {
        return headline != null;
    }

    public void setHeadlineSet(boolean set) {
        if (!set)
            headline = null;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isSummarySet() {
        return summary != null;
    }

    public void setSummarySet(boolean set) {
        if (!set) {
            summary = null;
        }
    }

    public long getPublishDate() {
        return publishDate;
    }

    /**
     * Bit 1 of issetBitfield; it is turned on only by the two read schemes or setPublishDateSet.
     */
    public boolean isPublishDateSet() {
        return EncodingUtils.testBit(issetBitfield, 1);
    }

    public void setPublishDateSet(boolean set) {
        issetBitfield = EncodingUtils.setBit(issetBitfield, 1, set);
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public boolean isExpiryDateSet() {
        return EncodingUtils.testBit(issetBitfield, 2);
    }

    public void setExpiryDateSet(boolean set) {
        issetBitfield = EncodingUtils.setBit(issetBitfield, 2, set);
    }

    public String getContent() {
        return content;
    }

    public boolean isContentSet() {
        return content != null;
    }

    public void setContentSet(boolean set) {
        if (!set) {
            content = null;
        }
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isPrioritySet() {
        return priority != null;
    }

    public void setPrioritySet(boolean set) {
        if (!set) {
            priority = null;
        }
    }

    public String getAuthor() {
        return author;
    }

    public boolean isAuthorSet() {
        return author != null;
    }

    public void setAuthorSet(boolean set) {
        if (!set) {
            author = null;
        }
    }

    public Set<String> getAssociatedResourceUris() {
        return associatedResourceUris;
    }

    public boolean isAssociatedResourceUrisSet() {
        return associatedResourceUris != null;
    }

    public void setAssociatedResourceUrisSet(boolean set) {
        if (!set) {
            associatedResourceUris = null;
        }
    }


    /**
     * The null test is redundant with instanceof but harmless; the field-by-field comparison is
     * done in fieldsEqual.
     */
    @Override
    public boolean equals(Object that) {
        return (that != null) && (that instanceof NewsMessage2) && fieldsEqual((NewsMessage2) that);
    }

    /**
     * Walks fields in id order and stops at the first difference. The three long fields are
     * compared by value alone, ignoring their set bits. Each object field matches when both sides
     * are unset, or when both are set and equal by equals. For example, two messages with the same
     * ids and dates but with headline null on one side return false at the headline check. A null
     * argument gives false.
     */
    public boolean fieldsEqual(NewsMessage2 that) {
        boolean result = false;
        if (that != null) {
            boolean messageId = true;
            boolean messageId1 = this.messageId == that.messageId;
            if (messageId && messageId1) {
                boolean icon = this.isIconSet();
                boolean icon1 = that.isIconSet();
                // Fails when exactly one side is set, or when both are set with different content;
                // ByteBuffer.equals compares the remaining bytes, not the buffer objects.
                if ((icon || icon1) && !(icon && icon1 && this.icon.equals(that.icon)))
                    return false;
                boolean headline = this.isHeadlineSet();
                boolean headline1 = that.isHeadlineSet();
                if ((headline || headline1) && !(headline && headline1 && this.headline.equals(that.headline)))
                    return false;
                boolean summary = this.isSummarySet();
                boolean summary1 = that.isSummarySet();
                if ((summary || summary1) && !(summary && summary1 && this.summary.equals(that.summary)))
                    return false;
                boolean publishDate = true;
                boolean publishDate1 = this.publishDate == that.publishDate;
                if (publishDate && publishDate1) {
                    boolean expiryDate = true;
                    boolean expiryDate1 = this.expiryDate == that.expiryDate;
                    if (expiryDate && expiryDate1) {
                        boolean content = this.isContentSet();
                        boolean content1 = that.isContentSet();
                        // From here the test is inverted: each matching field opens the next
                        // nested block, and only reaching the innermost level sets result to true.
                        if (!(content || content1) || (content && content1 && this.content.equals(that.content))) {
                            boolean priority = this.isPrioritySet();
                            boolean priority1 = that.isPrioritySet();
                            if (!(priority || priority1) || (priority && priority1 && this.priority.equals(that.priority))) {
                                boolean author = this.isAuthorSet();
                                boolean author1 = that.isAuthorSet();
                                if (!(author || author1) || (author && author1 && this.author
                                        .equals(that.author))) {
                                    boolean associatedResourceUris =
                                            this.isAssociatedResourceUrisSet();
                                    boolean associatedResourceUris1 =
                                            that.isAssociatedResourceUrisSet();
                                    // Uses Set equality, so the order in which the URIs were added
                                    // does not matter.
                                    if ((associatedResourceUris || associatedResourceUris1)
                                            && !(associatedResourceUris && associatedResourceUris1 && this
                                            .associatedResourceUris
                                            .equals(that.associatedResourceUris)))
                                        return false;
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a list that mirrors fieldsEqual: a presence flag for each field, followed by its
     * value only when present, and then hashes the list, so structs that fieldsEqual accepts give
     * equal hashes. The constant true entries stand for the three long fields, whose set bits are
     * not consulted.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<>();
        list.add(Boolean.valueOf(true));
        list.add(messageId);

        boolean icon = this.isIconSet();
        list.add(Boolean.valueOf(icon));
        if (icon) {
            list.add(this.icon);
        }

        boolean headline = this.isHeadlineSet();
        list.add(Boolean.valueOf(headline));
        if (headline)
            list.add(this.headline);

        boolean summary = this.isSummarySet();
        list.add(Boolean.valueOf(summary));
        if (summary)
            list.add(this.summary);
        list.add(Boolean.valueOf(true));
        list.add(Long.valueOf(publishDate));
        list.add(Boolean.valueOf(true));
        list.add(Long.valueOf(expiryDate));
        boolean content = this.isContentSet();
        list.add(Boolean.valueOf(content));
        if (content)
            list.add(this.content);
        boolean priority = this.isPrioritySet();
        list.add(Boolean.valueOf(priority));
        if (priority) {
            // Hashes the enum's wire integer rather than the constant, whose own hashCode is
            // identity-based and would differ between runs.
            list.add(Integer.valueOf(this.priority.getValue()));
        }
        boolean author = this.isAuthorSet();
        list.add(Boolean.valueOf(author));
        if (author)
            list.add(this.author);
        boolean associatedResourceUris = this.isAssociatedResourceUrisSet();
        list.add(Boolean.valueOf(associatedResourceUris));
        if (associatedResourceUris) {
            // Set.hashCode is the sum of element hashes, so the same URIs in any insertion order
            // contribute the same value.
            list.add(this.associatedResourceUris);
        }
        return list.hashCode();
    }

    /**
     * Orders field by field in id order. For each field, an unset value sorts before a set one
     * (Boolean false before true), and only when both are set are the values compared. Here,
     * unlike in fieldsEqual, the long fields consult their set bits. For example, a message whose
     * headline is null sorts before one with any headline, whatever the later fields hold.
     */
    public int compareFields(NewsMessage2 other) {
        // Different runtime classes can only arise with subclasses; they are ordered by class name
        // before any field is looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison;

        lastComparison = Boolean.valueOf(isMessageIdSet())
                .compareTo(Boolean.valueOf(other.isMessageIdSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isMessageIdSet()) {
            // Longs compare in plain numeric order, so an earlier messageId sorts first.
            lastComparison = TBaseHelper.compareTo(this.messageId, other.messageId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isIconSet()).compareTo(Boolean.valueOf(other.isIconSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isIconSet()) {
            // ByteBuffer comparison is lexicographic over the remaining bytes.
            lastComparison = TBaseHelper.compareTo(this.icon, other.icon);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isHeadlineSet())
                .compareTo(Boolean.valueOf(other.isHeadlineSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isHeadlineSet()) {
            lastComparison = TBaseHelper.compareTo(this.headline, other.headline);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSummarySet()).compareTo(Boolean.valueOf(other.isSummarySet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSummarySet()) {
            lastComparison = TBaseHelper.compareTo(this.summary, other.summary);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isPublishDateSet())
                .compareTo(Boolean.valueOf(other.isPublishDateSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isPublishDateSet()) {
            lastComparison = TBaseHelper.compareTo(this.publishDate, other.publishDate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isExpiryDateSet())
                .compareTo(Boolean.valueOf(other.isExpiryDateSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isExpiryDateSet()) {
            lastComparison = TBaseHelper.compareTo(this.expiryDate, other.expiryDate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isContentSet()).compareTo(Boolean.valueOf(other.isContentSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isContentSet()) {
            lastComparison = TBaseHelper.compareTo(this.content, other.content);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isPrioritySet()).compareTo(Boolean.valueOf(other
                .isPrioritySet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isPrioritySet()) {
            // Enum constants compare by declaration order, which here runs LOW, NORMAL, HIGH,
            // URGENT.
            lastComparison = TBaseHelper.compareTo(this.priority, other.priority);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isAuthorSet()).compareTo(Boolean.valueOf(other.isAuthorSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isAuthorSet()) {
            lastComparison = TBaseHelper.compareTo(this.author, other.author);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isAssociatedResourceUrisSet()).compareTo(Boolean
                .valueOf(other.isAssociatedResourceUrisSet()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isAssociatedResourceUrisSet()) {
            lastComparison = TBaseHelper.compareTo(this.associatedResourceUris, other.associatedResourceUris);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero means every field matched under these rules.
        return 0;
    }


    @Override
    public void read(TProtocol iprot) throws TException {
        // The protocol reports which scheme class it uses; the matching factory builds a fresh
        // scheme object for this call, which then fills this instance in place.
        SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }


    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }


    @Override
    public String toString() {
        // Prints every required field even when it is unset, with the longs shown as their current
        // value, but prints author and the URI set only when present.
        StringBuilder sb = new StringBuilder("TNewsMessage(");

        sb.append("messageId:");
        sb.append(this.messageId);

        sb.append(", ");
        sb.append("icon:");
        if (this.icon == null) {
            sb.append("null");
        } else {
            // Binary is rendered through TBaseHelper rather than appended as a raw buffer.
            TBaseHelper.toString(this.icon, sb);
        }

        sb.append(", ");
        sb.append("headline:");
        if (this.headline == null) {
            sb.append("null");
        } else {
            sb.append(this.headline);
        }

        sb.append(", ");
        sb.append("summary:");
        if (this.summary == null) {
            sb.append("null");
        } else {
            sb.append(this.summary);
        }

        sb.append(", ");
        sb.append("publishDate:");
        sb.append(this.publishDate);

        sb.append(", ");
        sb.append("expiryDate:");
        sb.append(this.expiryDate);

        sb.append(", ");
        sb.append("content:");
        if (this.content == null) {
            sb.append("null");
        } else {
            sb.append(this.content);
        }

        sb.append(", ");
        sb.append("priority:");
        if (this.priority == null) {
            sb.append("null");
        } else {
            sb.append(this.priority);
        }

        if (isAuthorSet()) {
            sb.append(", ");
            sb.append("author:");
            if (this.author == null) {
                sb.append("null");
            } else {
                sb.append(this.author);
            }
        }
        if (isAssociatedResourceUrisSet()) {
            sb.append(", ");
            sb.append("associatedResourceUris:");
            if (this.associatedResourceUris == null) {
                sb.append("null");
            } else {
                sb.append(this.associatedResourceUris);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the object fields marked required. The long fields have no null state, so the
     * standard reader checks their bits separately. Each message embeds toString(), so the failure
     * text includes the whole struct.
     */
    public void validate() throws TException {
        if (icon == null)
            throw new TProtocolException("Required field 'icon' was not present! Struct: " + toString());
        if (headline == null)
            throw new TProtocolException("Required field 'headline' was not present! Struct: " + toString());
        if (summary == null)
            throw new TProtocolException("Required field 'summary' was not present! Struct: " + toString());
        if (content == null)
            throw new TProtocolException("Required field 'content' was not present! Struct: " + toString());
        if (priority == null)
            throw new TProtocolException("Required field 'priority' was not present! Struct: " + toString());
    }

    /**
     * Compact encoding with no field ids or stop marker: both ends must emit and consume the same
     * values in the same order, so any change to write must be mirrored in read. The cast to
     * TTupleProtocol means this scheme works only with that protocol.
     */
    private static class NewsMessageTupleScheme extends TupleScheme<NewsMessage2> {

        @Override
        public void write(TProtocol prot, NewsMessage2 struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Required fields go first, in id order and by position, with no presence marker for
            // any of them.
            oprot.writeI64(struct.messageId);
            oprot.writeBinary(struct.icon);
            oprot.writeString(struct.headline);
            oprot.writeString(struct.summary);
            oprot.writeI64(struct.publishDate);
            oprot.writeI64(struct.expiryDate);
            oprot.writeString(struct.content);
            oprot.writeI32(struct.priority.getValue());
            // Optional presence is sent as a 2-bit set before the optional values: bit 0 for
            // author, bit 1 for the URI set. For example, author set and URIs absent writes bit 0
            // only, followed by just the author string.
            BitSet optionals = new BitSet();
            if (struct.isAuthorSet()) {
                optionals.set(0);
            }
            if (struct.isAssociatedResourceUrisSet()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isAuthorSet()) {
                oprot.writeString(struct.author);
            }
            if (struct.isAssociatedResourceUrisSet()) {
                // The set goes out as a bare count followed by the strings, with no set header,
                // matching the count-based loop in read.
                oprot.writeI32(struct.associatedResourceUris.size());
                for (String _iter4 : struct.associatedResourceUris) {
                    oprot.writeString(_iter4);
                }
            }
        }


        @Override
        public void read(TProtocol prot, NewsMessage2 struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the required values in exactly the order write emitted them; the set calls
            // matter only for the three long fields' bits.
            struct.messageId = iprot.readI64();
            struct.setMessageIdSet(true);
            struct.icon = iprot.readBinary();
            struct.setIconSet(true);
            struct.headline = iprot.readString();
            struct.setHeadlineSet(true);
            struct.summary = iprot.readString();
            struct.setSummarySet(true);
            struct.publishDate = iprot.readI64();
            struct.setPublishDateSet(true);
            struct.expiryDate = iprot.readI64();
            struct.setExpiryDateSet(true);
            struct.content = iprot.readString();
            struct.setContentSet(true);
            // fromValue gives null for any integer other than 1 to 4, in which case priority stays
            // null and isPrioritySet reports false.
            struct.priority = Priority.fromValue(iprot.readI32());
            struct.setPrioritySet(true);
            // Must read the same 2 bits write produced, then the optional values in the same bit
            // order.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.author = iprot.readString();
                struct.setAuthorSet(true);
            }
            if (incoming.get(1)) {
                {
                    // The TSet only carries the element type and the count read from the stream.
                    // The HashSet gets twice that capacity, so filling it stays below the default
                    // load factor; duplicate strings collapse into one entry.
                    TSet _set = new TSet((byte) 11, iprot.readI32());
                    struct.associatedResourceUris = new HashSet<>(2 * _set.size);
                    for (int _i6 = 0; _i6 < _set.size; ++_i6) {
                        String _elem5;
                        _elem5 = iprot.readString();
                        struct.associatedResourceUris.add(_elem5);
                    }
                }
                struct.setAssociatedResourceUrisSet(true);
            }
        }
    }

    /**
     * Both factories return a new scheme on each call, so no scheme object is shared between reads
     * or writes.
     */
    private static class StandardSchemeFactory implements SchemeFactory {
        @Override
        public NewsMessageStandardScheme getScheme() {
            return new NewsMessageStandardScheme();
        }
    }

    /**
     * The raw-typed overrides cast the TBase argument and forward to the typed overloads, which do
     * the work.
     */
    private static class NewsMessageStandardScheme extends StandardScheme {

        @Override
        public void read(TProtocol iprot, TBase struct) throws TException {
            read(iprot, (NewsMessage2) struct);
        }

        @Override
        public void write(TProtocol oprot, TBase struct) throws TException {
            write(oprot, (NewsMessage2) struct);
        }

        /**
         * Reads field headers until one of type 0 (stop). Each id is taken only when its wire type
         * matches the expected one, such as 10 for the longs; a mismatched type or an unknown id
         * is skipped, so data with extra fields still parses. A later repeat of an id overwrites
         * the earlier value.
         */
        public void read(TProtocol iprot, NewsMessage2 struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.messageId = iprot.readI64();
                            struct.setMessageIdSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.icon = iprot.readBinary();
                            struct.setIconSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.headline = iprot.readString();
                            struct.setHeadlineSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.summary = iprot.readString();
                            struct.setSummarySet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 10) {
                            struct.publishDate = iprot.readI64();
                            struct.setPublishDateSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 10) {
                            struct.expiryDate = iprot.readI64();
                            struct.setExpiryDateSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 11) {
                            struct.content = iprot.readString();
                            struct.setContentSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 8) {
                            struct.priority = Priority.fromValue(iprot.readI32());
                            struct.setPrioritySet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        if (schemeField.type == 11) {
                            struct.author = iprot.readString();
                            struct.setAuthorSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10:
                        if (schemeField.type == 14) {
                            {
                                TSet _set0 = iprot.readSetBegin();
                                // Sized from the set header's count; readSetEnd must follow the
                                // loop to close the set before the field ends.
                                struct.associatedResourceUris = new HashSet<>(2 * _set0.size);
                                for (int _i2 = 0; _i2 < _set0.size; ++_i2) {
                                    String _elem1;
                                    _elem1 = iprot.readString();
                                    struct.associatedResourceUris.add(_elem1);
                                }
                                iprot.readSetEnd();
                            }
                            struct.setAssociatedResourceUrisSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // The required longs cannot be checked by validate, so their bits are checked here
            // first; a message missing field 1 throws even when all object fields are present.
            if (!struct.isMessageIdSet()) {
                throw new TProtocolException("Required field 'messageId' was not found in serialized data! Struct: " + struct.toString());
            }
            if (!struct.isPublishDateSet()) {
                throw new TProtocolException("Required field 'publishDate' was not found in serialized data! Struct: " + struct.toString());
            }
            if (!struct.isExpiryDateSet()) {
                throw new TProtocolException("Required field 'expiryDate' was not found in serialized data! Struct: " + struct.toString());
            }
            // Then checks the required object fields, which includes a priority that fromValue
            // mapped to null.
            struct.validate();
        }

        public void write(TProtocol oprot, NewsMessage2 struct) throws TException {
            // Validates before writing anything, so a struct missing a required object field
            // throws without emitting a partial struct.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // The three longs are always written, whatever their set bits, so an unset one goes
            // out as its current value, which is 0 on a new struct.
            oprot.writeFieldBegin(MESSAGE_ID_FIELD);
            oprot.writeI64(struct.messageId);
            oprot.writeFieldEnd();
            if (struct.icon != null) {
                oprot.writeFieldBegin(ICON_FIELD);
                oprot.writeBinary(struct.icon);
                oprot.writeFieldEnd();
            }
            if (struct.headline != null) {
                oprot.writeFieldBegin(HEADLINE_FIELD);
                oprot.writeString(struct.headline);
                oprot.writeFieldEnd();
            }
            if (struct.summary != null) {
                oprot.writeFieldBegin(SUMMARY_FIELD);
                oprot.writeString(struct.summary);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(PUBLISH_DATE_FIELD);
            oprot.writeI64(struct.publishDate);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(EXPIRY_DATE_FIELD);
            oprot.writeI64(struct.expiryDate);
            oprot.writeFieldEnd();
            if (struct.content != null) {
                oprot.writeFieldBegin(CONTENT_FIELD);
                oprot.writeString(struct.content);
                oprot.writeFieldEnd();
            }
            if (struct.priority != null) {
                oprot.writeFieldBegin(PRIORITY_FIELD);
                oprot.writeI32(struct.priority.getValue());
                oprot.writeFieldEnd();
            }
            // Optional fields are left out entirely when null, so a reader sees them as unset.
            if (struct.author != null) {
                if (struct.isAuthorSet()) {
                    oprot.writeFieldBegin(AUTHOR_FIELD);
                    oprot.writeString(struct.author);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.associatedResourceUris != null) {
                if (struct.isAssociatedResourceUrisSet()) {
                    oprot.writeFieldBegin(ASSOCIATED_RESOURCE_URIS_FIELD);
                    {
                        oprot.writeSetBegin(new TSet((byte) 11, struct.associatedResourceUris
                                .size()));
                        for (String _iter7 : struct.associatedResourceUris) {
                            oprot.writeString(_iter7);
                        }
                        oprot.writeSetEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            // The stop marker is what ends the field loop in the standard reader.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Pairs each field id with its name for Thrift's field-id interface; the ids must match the
     * TField descriptors and the case labels in the standard reader.
     */
    public enum Field2 implements TFieldIdEnum {
        MESSAGE_ID((short) 1, "messageId"),
        ICON((short) 2, "icon"),
        HEADLINE((short) 3, "headline"),
        SUMMARY((short) 4, "summary"),
        PUBLISH_DATE((short) 5, "publishDate"),
        EXPIRY_DATE((short) 6, "expiryDate"),
        CONTENT((short) 7, "content"),
        PRIORITY((short) 8, "priority"),
        AUTHOR((short) 9, "author"),
        ASSOCIATED_RESOURCE_URIS((short) 10, "associatedResourceUris");

        /**
         * Filled once, in the static block below, with every constant keyed by its field name.
         */
        private static final Map<String, Field2> BY_NAME = new HashMap();

        static {
            for (Field2 field : EnumSet.allOf(Field2.class))
                BY_NAME.put(field.getFieldName(), field);
        }

        private final short id;
        private final String fieldName;

        Field2(short id, String fieldName) {
            this.id = id;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    

        @Override
        public short getThriftFieldId() {
            return id;
        }
}

    /**
     * Describes each field's name, requirement (1 required, 2 optional) and value type; it is
     * read-only once the static block has run.
     */
    public static final Map<Field2, FieldMetaData> METADATA_MAP;

    static {
        Map<Field2, FieldMetaData> tmpMap = new EnumMap(
                Field2.class);
        tmpMap.put(Field2.MESSAGE_ID, new FieldMetaData("messageId",
                (byte) 1,
                new FieldValueMetaData((byte) 10)));
        // The true flag marks this string-typed field as binary.
        tmpMap.put(Field2.ICON, new FieldMetaData("icon",
                (byte) 1,
                new FieldValueMetaData((byte) 11, true)));
        tmpMap.put(Field2.HEADLINE, new FieldMetaData("headline",
                (byte) 1,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.SUMMARY, new FieldMetaData("summary",
                (byte) 1,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.PUBLISH_DATE, new FieldMetaData("publishDate",
                (byte) 1,
                new FieldValueMetaData((byte) 10)));
        tmpMap.put(Field2.EXPIRY_DATE, new FieldMetaData("expiryDate",
                (byte) 1,
                new FieldValueMetaData((byte) 10)));
        tmpMap.put(Field2.CONTENT, new FieldMetaData("content",
                (byte) 1,
                new FieldValueMetaData((byte) 11)));
        // Priority is described as an enum over Priority, although it travels on the wire as an
        // i32.
        tmpMap.put(Field2.PRIORITY, new FieldMetaData("priority",
                (byte) 1,
                new EnumMetaData((byte) 16,
                        Priority.class)));
        tmpMap.put(Field2.AUTHOR, new FieldMetaData("author",
                (byte) 2,
                new FieldValueMetaData((byte) 11)));
        tmpMap.put(Field2.ASSOCIATED_RESOURCE_URIS, new FieldMetaData("associatedResourceUris",
                (byte) 2,
                new SetMetaData((byte) 14,
                        new FieldValueMetaData((byte) 11))));
        METADATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Registers the map with Thrift's shared metadata registry under this class.
        FieldMetaData.addStructMetaDataMap(NewsMessage2.class, METADATA_MAP);
    }

    private static class TupleSchemeFactory implements SchemeFactory {
        @Override
        public NewsMessageTupleScheme getScheme() {
            return new NewsMessageTupleScheme();
        }
    }
}
