/*
 * Holds a count followed by that many AppInformation records. count drives reading, writing,
 * sizing, comparing and hashing, so entries must hold at least count non-null elements before
 * writeTo, size, equals or hashCode is called.
 */
package unnamed;

import java.io.IOException;

public class AppInformationList {
	public Count count = new Count();
	public AppInformation[] entries = null;
		
	public AppInformationList() { }
	
	public int size() {
		// 4 bytes are counted for the count field.
		return entriesSize() + 4;
	}

	public void readFrom( PacketInput r ) throws IOException {
		count.readFrom(r);
		// The array is only replaced when it is too short; existing entries are overwritten in
		// place, and slots beyond count are ignored.
		if ( entries == null || entries.length < count.getValue() ) entries = new AppInformation[count.getValue()];
		for(int i=0; i<count.getValue(); i++) {
			if ( entries[i] == null ) entries[i] = new AppInformation();
			entries[i].readFrom(r);
		}
	}
	
	public void writeTo( PacketOutput w ) throws IOException {
		count.writeTo(w);
		for(int i=0; i<count.getValue(); i++) {
			entries[i].writeTo(w);
		}
	}
	
	public int entriesSize() {
		int size = 0;
		for(int i=0; i<count.getValue(); i++) {
			size = size + entries[i].size();
		}
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if ( obj instanceof AppInformationList ) {
			AppInformationList p = (AppInformationList)obj;
			equals = count.equals(p.count);
			// Only the first count entries are compared, so longer arrays with equal leading
			// entries still match.
			for(int i=0; i<count.getValue() && equals; i++) {
				equals = equals && entries[i].equals(p.entries[i]);
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		int hash = count.hashCode();
		for(int i=0; i<count.getValue(); i++) hash = 31 * hash + entries[i].hashCode();
		return hash;
	}

	@Override
	public String toString() {
		return "AppInformationList ( " + count.toString() + " )";
	}
}
