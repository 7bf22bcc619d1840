package com.bosch.myspin.serverimpl.connection.detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Whitelist containing all acceptable accessory information to enter the Device Detection
 * Procedure.
 */
public class Whitelist implements Serializable {

    public enum WhitelistField {
        MANUFACTURER, MODEL, VENDOR, VERSION
    }

    private List<Map<WhitelistField, List<String>>> entries = new ArrayList<>();

    /**
     * Adds an acceptable accessory identification to the whitelist
     *
     * @param entry an acceptable accessory identification
     */
    public void addEntry(Map<WhitelistField, List<String>> entry) {
        if(entry.isEmpty()) {
            return;
        }

        entries.add(entry);
    }

    public List<Map<WhitelistField, List<String>>> getEntries() {
        return entries;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
