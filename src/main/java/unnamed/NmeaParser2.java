/*
 * Checks one comma-separated position sentence and splits it into an NmeaSentence. parse calls
 * isValid first, drops everything from the first '*' on, splits the rest on commas and copies
 * fields 1 to 11 into the result. isValid demands at least 12 fields, so every index parse reads
 * exists.
 */
package unnamed;

import java.text.ParseException;

public final class NmeaParser2 {
	
	private volatile static NmeaParser2 instance;
	
	private NmeaParser2() { }
	
	/**
	 * Creates the one shared parser on first call; the private constructor leaves this as the only
	 * way to get an instance.
	 */
	public static NmeaParser2 getInstance() {
		if (instance == null) {
			instance = new NmeaParser2();
		}
		return instance;
	}
	
	public NmeaSentence parse(String nmea) throws ParseException {

		if (!isValid(nmea)) {
			throw new ParseException("faild to parse NMEA: " + nmea, -1);
		}
		
		NmeaSentence gpsPosition = new NmeaSentence();
		
		// The -1 limit keeps trailing empty fields, so a sentence ending in ',,' still has empty
		// strings at indices 10 and 11 instead of a shorter array.
		String[] stringData = nmea
                .split("\\*")[0]
                .split(",", -1);
        gpsPosition.setTime(stringData[1]);
        gpsPosition.setStatus(stringData[2]);

        String lat = stringData[3];
        gpsPosition.setLatitudeDirection(stringData[4]);
        if (!stringData[3].equals("") && !stringData[4].equals("")) {
            gpsPosition.setLatitude(
                    NmeaSentence.parseLatitude(lat, gpsPosition.getLatitudeDirection()));
        }
        
        String lon = stringData[5];
        gpsPosition.setLongitudeDirection(stringData[6]);
        if (!stringData[5].equals("") && !stringData[6].equals("")) {
            gpsPosition.setLongitude(
                    NmeaSentence.parseLongitude(lon, gpsPosition.getLongitudeDirection()));
        }
        
        if (!stringData[7].equals("")) {
            gpsPosition.setSpeed(Double.parseDouble(stringData[7]));
        }
        if (!stringData[8].equals("")) {
            gpsPosition.setCourse(Double.parseDouble(stringData[8]));
        }
        gpsPosition.setMode(stringData[9]);
        if (!stringData[10].equals("") && !stringData[11].equals("")) {
            gpsPosition.setMagneticVariation(Double.parseDouble(stringData[10]));
            gpsPosition.setMagneticVariationDirection(stringData[11]);
        }
		
		return gpsPosition;
	}

	public boolean isValid(final String nmea) {
		boolean isValid = false;

		if (nmea != null && !nmea.isEmpty()) {
			String[] stringData = nmea.split("\\*")[0].split(",", -1);				
			
			// Requires status A, a four-digit integer latitude part and a five-digit longitude
			// part: 4807.038 gives 4807, 01131.000 gives 01131. The length test runs first, so the
			// later index reads stay in range.
			if (stringData != null && stringData.length >= 12
					&& stringData[2].equalsIgnoreCase("A")
					&& stringData[3].split("\\.")[0].length() == 4
					&& stringData[5].split("\\.")[0].length() == 5) {
				isValid = true;
			}
		}
		return isValid;
	}

}
