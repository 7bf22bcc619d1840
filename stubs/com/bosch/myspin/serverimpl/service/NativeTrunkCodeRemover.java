/*
 * Stand-in: Java replacement for the native trunk-code remover library, which is not available
 * here. It removes the national trunk prefix that some numbers keep after the country code,
 * e.g. "+49 (0)711 123" -> "+49 711 123", "0049 0711 123" -> "0049 711 123".
 */
package com.bosch.myspin.serverimpl.service;

final class NativeTrunkCodeRemover {

    private NativeTrunkCodeRemover() {
    }

    static String removeRedundantTrunkCode(String number) {
        if (number == null) {
            return null;
        }
        String result = number.replace("(0)", "").replaceAll("\\s{2,}", " ").trim();
        String international = result.startsWith("+") ? "+" : result.startsWith("00") ? "00" : null;
        if (international == null) {
            return result;
        }
        // country codes have 1 to 3 digits; a 0 right after one (and a separator) is the trunk prefix
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^(" + java.util.regex.Pattern.quote(international) + "\\d{1,3})([\\s-])0(\\d)")
                .matcher(result);
        if (m.find() && !result.substring(international.length()).startsWith("0")) {
            result = m.replaceFirst("$1$2$3");
        }
        return result;
    }
}
