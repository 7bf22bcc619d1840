/*
 * Parses the JSON text of a head unit broadcast into its hostnames, port, version and an
 * identification block, all filled in once by the constructor. Parsing stops with a JSONException
 * at the first missing or badly typed required field, so a constructed object always has at least
 * one hostname, a port and a full identification.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bosch.myspin.serverimpl.connection.detector.Whitelist.WhitelistField;

/**
 * Parsed Broadcast message, as sent by a head unit.
 */
public class BroadcastInfo {
    /**
     * Null when the broadcast had no "hostname" key; after parsing, at least one of this and
     * hostnameV6 is non-null.
     */
    private String hostname;
    private String hostnameV6;
    private int port;
    private int version;
    private BroadcastInfo.Identification identification;

    public BroadcastInfo(String message) throws JSONException {
        JSONObject jroot = new JSONObject(message);
        this.parse(jroot);
    }

    private void parse(JSONObject jroot) throws JSONException {
        // check if hostname is present, this is not mandatory
        if (jroot.has("hostname")) {
            hostname = jroot.getString("hostname");
        }
        // hostname_v6 is not mandatory
        if (jroot.has("hostname_v6")) {
            hostnameV6 = jroot.getString("hostname_v6");
        }
        // check if at least one of the two hostnames are set
        // if no hostname is set, throw an exception
        if (hostname == null && hostnameV6 == null) {
            throw new JSONException("Broadcast does not contain a valid hostname");
        }
        // Port, version and identification are required: getInt and getJSONObject throw a
        // JSONException when the key is absent, so a broadcast lacking any of them is rejected.
        port = jroot.getInt("port");
        version = jroot.getInt("version");
        JSONObject jIdentification = jroot.getJSONObject("identification");
        identification = new BroadcastInfo.Identification();
        identification.parse(jIdentification);
    }


    public String getHostname() {
        return hostname;
    }

    public String getHostnameV6() {
        return hostnameV6;
    }
    public int getPort() {
        return port;
    }

    public BroadcastInfo.Identification getIdentification() {
        return identification;
    }

    /**
     * Maps the four identification strings to WhitelistField keys; parse requires all four, so
     * after parsing hasValue is true for exactly those keys.
     */
    public static class Identification {
        private Map<WhitelistField, String> values;

        private void parse(JSONObject jroot) throws JSONException {
            values = new HashMap<>();
            values.put(WhitelistField.MANUFACTURER, jroot.getString("manufacturer"));
            values.put(WhitelistField.MODEL, jroot.getString("model"));
            values.put(WhitelistField.VENDOR, jroot.getString("vendor"));
            values.put(WhitelistField.VERSION, jroot.getString("version"));
        }

        public String getValue(WhitelistField key) {
            return values.get(key);
        }

        public boolean hasValue(WhitelistField key) {
            return values.containsKey(key);
        }
    }
}
