/*
 * Holds the values of one parsed NMEA position sentence and converts raw coordinate text into
 * signed decimal degrees. Setters are protected, so only this package or subclasses fill an
 * instance, as NmeaParser does field by field. The constructor puts empty strings and -1 in place
 * of absent text and counts. Altitude, speed and course carry a has-flag that their setter raises.
 * Latitude, longitude and the other doubles have no flag and read 0 until set.
 */
package unnamed;

public class NmeaSentence {

    // Time of position fix
    private String time;

    // ddmm.mmmmmm, N-/S-hemisphere
    private double latitude;

    // dddmm.mmmmmm, E-/W-hemisphere
    private double longitude;

    // Position solution quality:
    // 0: no position, invalid fix
    // 1: valid SPS fix (GPS)
    // 2: valid DGPS fix
    // 3: valid PPS (GPS) fix
    // 4: valid RTK fix (float)
    // 5: valid RTK fix (fixed)
    // 6: dead reckoning
    private int fixQuality;

    // The number of visible satellites
    private int satellites;

    // Horizontal Dilution Of Precision; Relative accuracy of horizontal position
    private double hdop;

    // Altitude of fix (above the geoid)
    private double altitude;

    // Altitude unit
    private String altitudeUnit;

    // Geoidal separation
    private double geoidSeparation;

    // Geoidal separation unit
    private String geoidUnit;

    // Age of differential data
    private double ageOfDifferential;

    // Differential reference station ID
    private String stationId;

    private String status;

    private double speed;

    private boolean hasSpeed;

    private double course;

    private boolean hasCourse;

    private String mode;

    private double magneticVariation;

    private String magneticVariationDirection;

    private String latitudeDirection;

    private String longitudeDirection;

    private boolean hasAltitude;

    public double getAltitude() {
        return altitude;
    }

    /**
     * False unless setAltitude was called, which tells a real altitude of 0 apart from a missing
     * one.
     */
    public boolean hasAltitude() {
        return hasAltitude;
    }

    /**
     * Setting the value and raising the flag together keeps hasAltitude() and getAltitude() in
     * step.
     */
    protected void setAltitude(double altitude) {
        hasAltitude = true;
        this.altitude = altitude;
    }

    public String getTime() {
        return time;
    }

    protected void setTime(String time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    protected void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    protected void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLatitudeDirection() {
        return latitudeDirection;
    }

    protected void setLatitudeDirection(String latitudeDirection) {
        this.latitudeDirection = latitudeDirection;
    }

    public String getLongitudeDirection() {
        return longitudeDirection;
    }

    protected void setLongitudeDirection(String longitudeDirection) {
        this.longitudeDirection = longitudeDirection;
    }

    protected void setFixQuality(int fixQuality) {
        this.fixQuality = fixQuality;
    }

    protected void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    protected void setHdop(double hdop) {
        this.hdop = hdop;
    }

    protected void setAltitudeUnit(String altitudeUnit) {
        this.altitudeUnit = altitudeUnit;
    }

    protected void setStatus(String status) {
        this.status = status;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    protected void setSpeed(double speed) {
        hasSpeed = true;
        this.speed = speed;
    }

    public double getCourse() {
        return course;
    }

    public boolean hasCourse() {
        return hasCourse;
    }

    protected void setCourse(double course) {
        hasCourse = true;
        this.course = course;
    }

    /**
     * Text fields start as "" rather than null, so callers can compare them without null checks.
     */
    public NmeaSentence() {
        super();
        time = "";
        latitudeDirection = "";
        longitudeDirection = "";
        // -1 marks a fix quality or satellite count that the sentence did not supply, since 0 is
        // itself a meaningful fix quality.
        fixQuality = -1;
        satellites = -1;
        altitudeUnit = "";
        status = "";
        mode = "";
        magneticVariationDirection = "";
        stationId = "";
        geoidUnit = "";
    }

    public String getMode() {
        return mode;
    }

    protected void setMode(String mode) {
        this.mode = mode;
    }

    protected void setMagneticVariation(double magneticVariation) {
        this.magneticVariation = magneticVariation;
    }

    protected void setMagneticVariationDirection(String magneticVariationDirection) {
        this.magneticVariationDirection = magneticVariationDirection;
    }

    protected void setAgeOfDifferential(double ageOfDifferential) {
        this.ageOfDifferential = ageOfDifferential;
    }

    protected void setStationId(String stationId) {
        this.stationId = stationId;
    }

    protected void setGeoidSeparation(double geoidSeparation) {
        this.geoidSeparation = geoidSeparation;
    }

    protected void setGeoidUnit(String geoidUnit) {
        this.geoidUnit = geoidUnit;
    }

    /**
     * Expects ddmm.mmmm text. For example, "4807.038" with "N" gives deg 48, min "07" and sec
     * "038". "0.07038" / 0.6 is 0.1173, so the result is 48.1173.
     */
    public static double parseLatitude(String latitude, String latitudeDirection) {
        String deg = latitude.substring(0, 2);
        String min = latitude.substring(2, 4);
        // Index 4 is assumed to be the decimal point, so it is skipped. Text shorter than 5
        // characters throws StringIndexOutOfBoundsException.
        String sec = latitude.substring(5);
        // "0.mmmmmm" / 0.6 converts the minutes into fractional degrees
        double lat = Double.parseDouble(deg) + Double.parseDouble("0." + min + sec) / 0.6;
        // Any direction other than exactly "N", including "", makes the value negative, i.e.
        // southern.
        if (!latitudeDirection.equals("N")) {
            lat *= -1;
        }
        return lat;
    }

    /**
     * Expects dddmm.mmmm text with a three-digit degree. For example, "01131.000" with "E" gives
     * deg 11 and "0.31000" / 0.6 ≈ 0.51667, so the result is ≈ 11.51667.
     */
    public static double parseLongitude(String longitude, String longitudeDirection) {
        String deg = longitude.substring(0, 3);
        String min = longitude.substring(3, 5);
        String sec = longitude.substring(6);
        // "0.mmmmmm" / 0.6 converts the minutes into fractional degrees
        float lon = Float.parseFloat(deg) + Float.parseFloat("0." + min + sec) / 0.6f;
        // Any direction other than exactly "E", including "", makes the value negative, i.e.
        // western.
        if (!longitudeDirection.equals("E")) {
            lon *= -1;
        }
        // The float result is widened to double on return, so it keeps only float precision, about
        // seven significant digits.
        return lon;
    }
}
