package unnamed;

import java.text.ParseException;

/**
 * This class enables us to parse a NMEA sentence of a nmea string. @see NmeaSentence. If a non-valid nmea sentence is
 * passed it throws exception during parsing.
 */
public final class NmeaParser {
    private volatile static NmeaParser instance;

    private NmeaParser() {
    }

    /**
     * The parser keeps no state per call, so callers may share this instance.
     */
    public static NmeaParser getInstance() {

        if (instance == null) {
            instance = new NmeaParser();
        }
        return instance;
    }

    /**
     * This method is used to parse a valid nmea sentence.
     * 
     * @param nmeaSentence
     *            a valid GGA nmea sentence
     * @return a NmeaSentence object that contains all the data of the given nmea sentence.
     */
    public NmeaSentence parse(String nmeaSentence) throws ParseException {
        // After this check there are at least 15 fields, so the indices 1 to 14 below are in
        // range.
        if (!isValid(nmeaSentence)) {
            throw new ParseException("faild to parse NMEA: " + nmeaSentence, -1);
        }

        NmeaSentence nmea = new NmeaSentence();
        // The checksum after '*' is discarded and not compared.
        String sentence = nmeaSentence.split("\\*")[0];
        // A limit of -1 keeps trailing empty fields, so absent values stay "" and the field count
        // is preserved.
        String[] fields = sentence.split(",", -1);

        nmea.setTime(fields[1]);

        // get latitude of nmea sentence
        String latitude = fields[2];

        nmea.setLatitudeDirection(fields[3]);
        // Position is set only when both value and hemisphere are present; otherwise it stays 0.0.
        if (!fields[2].equals("") && !fields[3].equals("")) {
            nmea.setLatitude(NmeaSentence.parseLatitude(latitude, nmea.getLatitudeDirection()));
        }

        // get longitude of nmea sentence
        String longitude = fields[4];

        nmea.setLongitudeDirection(fields[5]);
        if (!fields[4].equals("") && !fields[5].equals("")) {
            nmea.setLongitude(NmeaSentence.parseLongitude(longitude, nmea.getLongitudeDirection()));
        }

        // Non-numeric text here and in the numeric fields below throws an unchecked
        // NumberFormatException, not ParseException.
        if (!fields[6].equals("")) {

            /*
             * 0: no position, invalid fix
             * 1: valid SPS fix (GPS)
             * 2: valid DGPS fix
             * 3: valid PPS (GPS) fix
             * 4: valid RTK fix (float)
             * 5: valid RTK fix (fixed)
             * 6: dead reckoning
             */
            nmea.setFixQuality(Integer.parseInt(fields[6]));
        }
        if (!fields[7].equals("")) {
            // The number of visible satellites
            nmea.setSatellites(Integer.parseInt(fields[7]));
        }
        if (!fields[8].equals("")) {
            // Horizontal Dilution Of Precision; Relative accuracy of horizontal position
            nmea.setHdop(Double.parseDouble(fields[8]));
        }
        // Altitude and its unit are set only together, which also sets hasAltitude.
        if (!fields[9].equals("") && !fields[10].equals("")) {
            // Altitude of fix (above the geoid)
            nmea.setAltitude(Double.parseDouble(fields[9]));
            nmea.setAltitudeUnit(fields[10]);
        }
        if (!fields[11].equals("") && !fields[12].equals("")) {
            // Geoidal separation
            nmea.setGeoidSeparation(Double.parseDouble(fields[11]));
            nmea.setGeoidUnit(fields[12]);
        }
        if (!fields[13].equals("")) {
            // Age of differential data
            nmea.setAgeOfDifferential(Double.parseDouble(fields[13]));
        }
        // Differential reference station ID
        nmea.setStationId(fields[14]);
        return nmea;
    }

    /**
     * This method is used to check the the validity of the given nmea sentence.
     * 
     * @param nmea
     *            a nmea sentence
     * @return "TRUE" if the given nmea string is valid, "FALSE" otherwise.
     */
    public boolean isValid(String nmea) {
        if (nmea == null || nmea.isEmpty()) {
            return false;
        }
        String gpsEntities[] = nmea.split("\\*")[0].split(",", -1);

        // Requires at least 15 fields and a fix quality other than "0" (empty passes). The
        // latitude integer part must have exactly 4 digits (ddmm) and the longitude 5 (dddmm):
        // "4807.038" passes, "807.038" fails. The sentence type is not checked.
        if (gpsEntities != null && gpsEntities.length >= 15 && !gpsEntities[6].equals("0")
                && gpsEntities[2].split("\\.")[0].length() == 4 && gpsEntities[4].split("\\.")[0].length() == 5) {
            return true;
        }
        return false;
    }
}
