package unnamed;

import android.util.Log;

import com.bosch.myspin.serverimpl.connection.detector.Whitelist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for the device filter from a XML file for the wifi protocol.
 */
public class WifiAccessoryParser {

	/**
	 * Parses the given xml from an application and returns the data as WifiAccessoryFilter.
	 * @param parser the parser for the xml file
	 * @return the wifi accessory filter object to establish the filter conditions.
	 */
	public static Whitelist parseWifiAccessoryFilter(XmlPullParser parser) {
		// the filter object to be returned
		Whitelist filter = new Whitelist();
		// check the input value for null
		if(parser == null) {
			Log.e("MySpin:WAccessoryParser", "Problem with parsing the the Wifi-Accessory filter information. The given parser object is null.");
			return filter;
		}
		try {
			// the iterator to handle the parsing events.
			int eventType;
			// loop over the xml file until all events has been parsed.
			do {
				// get the next parser event
				eventType = parser.next();
				// verify the current event
				if (eventType == XmlPullParser.START_TAG && "wifi-accessory".equalsIgnoreCase(parser.getName())) {
					// read the mappings of values to the identification key
					Map<Whitelist.WhitelistField, List<String>> filterValues = new HashMap<Whitelist.WhitelistField, List<String>>();
					// handle the attributes
					int numberOfAttributes = parser.getAttributeCount();
					for (int i = 0; i < numberOfAttributes; i++) {
						String key = parser.getAttributeName(i);
						String value = parser.getAttributeValue(i);
						// check whether both attributes have at least one character
						if(key==null || key.isEmpty() || value==null || value.isEmpty()) {
							continue;
						}
						if("manufacturer".equalsIgnoreCase(key)) {
							List<String> values = new ArrayList<String>();
							values.add(value);
							filterValues.put(Whitelist.WhitelistField.MANUFACTURER, values);
						} else if("model".equalsIgnoreCase(key)) {
							List<String> values = new ArrayList<String>();
							values.add(value);
							filterValues.put(Whitelist.WhitelistField.MODEL, values);
						} else if("version".equalsIgnoreCase(key)) {
							List<String> values = new ArrayList<String>();
							values.add(value);
							filterValues.put(Whitelist.WhitelistField.VERSION, values);
						} else if("vendor".equalsIgnoreCase(key)) {
							List<String> values = new ArrayList<String>();
							values.add(value);
							filterValues.put(Whitelist.WhitelistField.VENDOR, values);
						}
					}
					// check whether the map with the attributes has to be added to the filter for this
					if(!filterValues.isEmpty()) {
						// add the attributes to this filter request
						filter.addEntry(filterValues);
					}
				}
			} while (eventType != XmlPullParser.END_DOCUMENT);
		} catch (IOException e) {
			Log.e("MySpin:WAccessoryParser", "Exception during parsing the Wifi-Accessory filter information.",e);
			// create an empty filter
			filter = new Whitelist();
		} catch (XmlPullParserException e) {
			Log.e("MySpin:WAccessoryParser", "Exception during parsing the Wifi-Accessory filter information.",e);
			// create an empty filter
			filter = new Whitelist();
		}
		return filter;
	}
}
