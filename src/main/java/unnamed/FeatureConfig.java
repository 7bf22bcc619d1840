/*
 * Reads an XML resource of feature entries once, during construction, into an ordered list of
 * fully qualified class names and a map from those names to optional intent values. The parser
 * acts only on start tags. Each tag name must begin with "feature", and a tag with two or three
 * attributes must supply package and classname. An unknown tag, an incomplete entry or a parse
 * error clears both collections, so a bad file yields no features rather than a partial set. The
 * getters hand out copies, so callers cannot change the loaded state.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Load the features from an xml file in res/xml.
 * Format:
 *
 * <?xml version="1.0" encoding="utf-8"?>
 * <feature_set>
 *    <feature package="" classname="" intent=""/>
 *    <feature package="" classname="" intent=""/>
 *    ...
 * </feature_set>
 *
 */
public class FeatureConfig implements FeatureSource {

    /**
     * Holds "package.classname" strings in file order, with no duplicates.
     */
    private final List<String> features = new ArrayList<>();

    /**
     * Keyed by the same strings as the feature list; entries without an intent attribute get no
     * key.
     */
    private final Map<String, String> intents = new HashMap<>();

    public FeatureConfig(Context ctx, int sourceID) {
        loadFeatures(ctx, sourceID);
    }

    private void loadFeatures(Context context, int sourceID) {
        features.clear();
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(sourceID);

        try {
            if (parser != null) {
                // next() advances before each check, so the event is read through getEventType
                // after every step.
                while (XmlPullParser.END_DOCUMENT != parser.next()) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        // The root feature_set tag also matches this prefix. It has no attributes,
                        // so the count check below skips it. Any other name, for example "item",
                        // throws and empties both collections.
                        if (parser.getName() != null && parser.getName().startsWith("feature")) {
                            // Tags with any other attribute count, such as one or four, are
                            // skipped without error.
                            if (parser.getAttributeCount() == 2 || parser.getAttributeCount() == 3) {
                                String className  = parser.getAttributeValue(null, "classname");
                                String intentName = parser.getAttributeValue(null, "intent");
                                String packageName = parser.getAttributeValue(null, "package");
                                if (packageName != null && className != null) {
                                    // For example, package "a.b" and classname "C" give "a.b.C".
                                    String tmp = packageName + '.' + className;
                                    // A repeated entry keeps the first occurrence's intent; an
                                    // intent on a later duplicate is dropped.
                                    if (!features.contains(tmp)) {
                                        features.add(tmp);
                                        if (intentName != null) {
                                            intents.put(tmp, intentName);
                                        }
                                    }
                                } else {
                                    // Routed to the IOException handler below, which logs and
                                    // clears everything.
                                    throw new IOException(
                                            "The XML-file contains unknown content.");
                                }
                            }
                        } else {
                            throw new IOException(
                                    "The XML-file contains unknown content. " +
                                    "Expected: feature(s) found: " + parser.getName());
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.e("MySpin:Res.FeatureConf.",
                    "An Exception occurred while reading the launcer_app_features.xml from res/xml." +
                            " All features are deactivated now.", e);
            // Clearing both leaves the object usable but empty.
            features.clear();
            intents.clear();
        } catch (IOException e) {
            Log.e("MySpin:Res.FeatureConf.",
                    "An Exception occurred while reading the launcer_app_features xml from res/xml." +
                            " All features are deactivated now.", e);
            features.clear();
            intents.clear();
        } finally {
            if (parser != null) {
                // Runs on success and failure alike, so the resource parser is always released.
                parser.close();
            }
        }
    }

    @Override
    public final List<String> getFeatureNames() {
        // Returns a copy; changes to it do not reach the loaded list.
        return new ArrayList<>(features);
    }

    @Override
    public Map<String, String> getFeatureKeys() {
        return new HashMap<>(intents);
    }

}
