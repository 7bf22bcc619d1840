/*
 * Stand-in for the cloud SDK's region type (the vendor's SDK is not available): an ISO 3166
 * country code in lower case, as the whitelist's region lists name them.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.common;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class Region {

    private final String isoCode;

    /**
     * @param isoCode a two-letter ISO 3166 country code, in lower case
     * @throws IllegalArgumentException if the code is no known country code
     */
    public Region(String isoCode) {
        if (isoCode == null || !isoCode.matches("[a-z]{2}")
                || !Arrays.asList(Locale.getISOCountries()).contains(isoCode.toUpperCase(Locale.US))) {
            throw new IllegalArgumentException("Invalid region code: " + isoCode);
        }
        this.isoCode = isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Region && ((Region) other).isoCode.equals(isoCode);
    }

    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }

    @Override
    public String toString() {
        return isoCode;
    }

    /**
     * Orders regions by their iso code.
     */
    public static class RegionComparator implements Comparator<Region> {
        @Override
        public int compare(Region first, Region second) {
            return first.getIsoCode().compareTo(second.getIsoCode());
        }
    }
}
