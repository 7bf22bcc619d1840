package com.bosch.myspin.serverimpl.connection.detector;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.AppLogger.LogCategory;

/**
 * Selects a suitable network interface based on a selection strategy.
 */
public final class NetworkInterfaceSelector {
    private static final LogCategory logCategory = LogCategory.ConnectionDetector;

    /**
     * @return the IPv4 addresses of a suitable interface type, or null if none found
     */
    static List<InterfaceAddress> findSuitableInterfaces() {
        List<InterfaceAddress> selectedInterface;

        // Priority is USB, then WLAN, then ETH. All IPv4 addresses of the first type present are
        // returned, possibly from several interfaces of that type.
        Map<String, List<InterfaceAddress>> interfaceMap = scanInterfacesByType();

        // first choice: USB interfaces
        selectedInterface = interfaceMap.get("USB");

        if (selectedInterface == null) {
            // next choice: wlan interfaces
            selectedInterface = interfaceMap.get("WLAN");

            if (selectedInterface == null) {
                // last choice: ethernet interfaces
                selectedInterface = interfaceMap.get("ETH");
                if (selectedInterface == null) {
                    // no known suitable interface
                    AppLogger.warning(logCategory, "NetworkConnector/No suitable network interface found! ");
                    return null;
                }
            }
        }
        return selectedInterface;
    }

    /**
     * Groups IPv4 addresses under the keys "USB", "WLAN" and "ETH". A key is only created once an
     * IPv4 address is added, so a type with no IPv4 address has no entry at all. After a
     * SocketException the entries collected so far are still returned.
     */
    private static Map<String, List<InterfaceAddress>> scanInterfacesByType () {
        Map<String, List<InterfaceAddress>> interfaceMap = new HashMap<>();
        try {
            if (NetworkInterface.getNetworkInterfaces() == null) {
                // there are no network interfaces on the device
                return interfaceMap;
            }
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                String type = "";
                // The checks run in order and a later match overwrites an earlier one, so
                // "usbwlan0" ends up as WLAN and "wlaneth0" as ETH.
                if (isUsbInterface(ni.getName())) {
                    type = "USB";
                }
                if (isWlanInterface(ni.getName())) {
                    type = "WLAN";
                }
                if (isEthernetInterface(ni.getName())) {
                    type = "ETH";
                }
                // Names that match none of the three types are skipped.
                if (type.equals("")) {
                    continue;
                }
                List<InterfaceAddress> addresses = ni.getInterfaceAddresses();
                for (InterfaceAddress ia : addresses) {
                    if (ia.getAddress() instanceof Inet4Address) {
                        if (interfaceMap.get(type) == null) {
                            interfaceMap.put(type, new ArrayList<InterfaceAddress>());
                        }
                        interfaceMap.get(type).add(ia);
                        AppLogger.info(logCategory, "NetUtils/\t address is valid");
                    }
                }
            }
        } catch (SocketException e) {
            AppLogger.error(logCategory, "NetworkConnector/getNetworkInterfaces failed:", e);
        }
        return interfaceMap;
    }

    /**
     * @return true if this is a USB interface, false otherwise
     */
    static boolean isUsbInterface(String name) {
        return name.startsWith("usb") || name.startsWith("rndis");
    }

    /**
     * @return true if this is a WLAN interface, false otherwise
     */
    static boolean isWlanInterface(String name) {
        // Matches anywhere in the name, e.g. "p2p-wlan0", unlike the prefix checks for USB and
        // ethernet.
        return name.contains("wlan");
    }

    /**
     * @return true if this is a ethernet interface, false otherwise
     */
    private static boolean isEthernetInterface(String name) {
        return name.startsWith("eth");
    }
}
