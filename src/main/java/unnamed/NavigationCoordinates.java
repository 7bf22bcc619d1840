package unnamed;

import java.io.IOException;

/**
 * Latitude and longitude of a 1.2.x navigation destination, as a {@link WGSPosition}.
 */
public class NavigationCoordinates extends WGSPosition {

	public int getSize() {
		return size();
	}

	public void read( BinaryReader r ) throws IOException {
		readFrom(r);
	}

	public void write( BinaryWriter w ) throws IOException {
		writeTo(w);
	}
}
