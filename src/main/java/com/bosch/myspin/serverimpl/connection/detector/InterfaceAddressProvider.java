/*
 * Supplies a list of local network interface addresses on request.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import java.net.InterfaceAddress;
import java.util.List;

interface InterfaceAddressProvider {
    List<InterfaceAddress> getInterfaceAddresses();
}
