/*
 * Stores text as one encoding byte, a UInt16 byte length and the raw bytes. setText encodes as
 * UTF-8 and falls back to ISO-8859-1. getText decodes according to the stored encoding byte.
 * size() is length plus 3: one byte for the encoding and two for the length.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EncodedString {
	// 1 = UTF-8, 2 = ISO-8859-1
	public int encoding = 1;
	public UInt16 length = new UInt16();
	public byte[] data = null;
		
	public EncodedString() { }
	
	public EncodedString( String s ) {
		setText(s);
	}
		
	public int size() {
		return length.value * 1 + 3;
	}

	public void setText(String s) {
		// An empty string sets length to 0 but leaves data untouched, so getText then returns an
		// empty string, or null if data was never set.
		if ( s.length() > 0 ) {
			try {
				data = s.getBytes("UTF-8");
				encoding = 1;
			} catch( UnsupportedEncodingException e ) {
				try {
					data = s.getBytes("ISO-8859-1");
					encoding = 2;
				} catch( UnsupportedEncodingException e1 ) {
					throw new RuntimeException("Encoding is not supported.");
				}
			}
			// length is 16 bits, so setValue keeps only the low bits; 70000 bytes would be
			// recorded as 4464.
			length.setValue(data.length);
		} else {
			encoding = 1;
			length.setValue(0);
		}
	}

	public void readFrom( BinaryReader r ) throws IOException {
		encoding = r.readByte() & 0xff;
		length.readFrom(r);
		// The buffer is reused when it is large enough, and only the first length bytes are
		// filled.
		if ( data == null || data.length < length.getValue() ) data = new byte[length.getValue()];
		r.read(data,0,length.getValue());
	}
	
	public void writeTo( BinaryWriter w ) throws IOException {
		w.writeByte((byte)encoding);
		length.writeTo(w);
		if ( data != null ) w.write(data,0,length.getValue());
	}
	
	public String getText() {
		if ( data == null ) return null;
		try {
			switch( encoding ) {
				case 1: return new String( data, 0, length.getValue(), "UTF-8" );
				case 2: return new String( data, 0, length.getValue(), "ISO-8859-1" );
				// An unknown encoding byte produces a message string instead of an exception.
				default: return "Encoding " + encoding + " is not supported.";
			}
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding "+encoding+" is not supported.");
		}
	}
			
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof EncodedString ) {
			EncodedString p = (EncodedString)obj;
			equals = (encoding == p.encoding) && length.equals(p.length);
			// Only the first length bytes are compared, so bytes past length in a reused buffer
			// don't affect equality.
			for(int i=0; i<length.getValue() && equals; i++) {
				equals = equals && (data[i] == p.data[i]);
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		int h = ((Integer)encoding).hashCode() ^ length.hashCode();
		if ( data != null ) for(int i=0; i<length.getValue(); i++) h = 31 * h + data[i];
		return h;
	}

	@Override
	public String toString() {
		return "String ( " + getText() + " )";
	}
}
