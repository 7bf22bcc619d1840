package unnamed;

import android.content.Context;
import android.util.Log;

import com.bosch.myspin.common.MySpinApplication;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Class to resolve content file names from config XMLs depending on the region and the language settings.
 */
public class WebContentResolver {

    /**
     * Null when the XML could not be parsed; every lookup then returns defaultPath.
     */
    private PlistDict config;
    private Context context;
    private String defaultPath;

    /**
     * creates a WebContentResolver Object.
     * The configuration XML has to have the following structure:
     * root
     *  |
     *  |--regions
     *      |
     *      |--country code or "row" for all other countries
     *         |
     *         |--fallback with file name as value
     *         |--languages
     *             |
     *             |--languagetag with file name as value
     *             |--isocode (e.g. "en") with file name as value
     *  Missing entries are managed by this WebContentResolver.
     *  If an entry is missing, the next default value is taken (method documentation)
     *
     * @param context application context
     * @param xmlResource file with structure described above
     * @param defaultPath an asset path from which the content has to be taken if a config entry is missing
     */
    public WebContentResolver(Context context, int xmlResource, String defaultPath) {
        this.context = context;
        this.defaultPath = defaultPath;
        try {
            this.config = (PlistDict) PlistParser.parse(context.getResources().openRawResource(xmlResource));
        } catch (IOException | ParserConfigurationException | ParseException | SAXException | PlistException e) {
            Log.e("MySpin:WebviewCont.Cfg", "The config XML could not be loaded correctly. Therefore the loaded file will be only the default.", e);
            this.config = null;
        }
    }

    /**
     * Method returns the content path for a specific country code.
     * Fallbacks:
     * 1. If a country has its own entry but no existing entry for the language, its fallback entry is taken.
     * 2. If a country has no own entry, "row" is taken.
     * 3. If neither applies, then the general default is taken (constructor).
     *
     * @param contentPath content folder within assets. Has to exist (otherwise default path is returned)
     * @param countryCode current country code
     * @return resolved content path
     */
    public String resolveContentPath(String contentPath, String countryCode) {
        // countryCode must not be null. Region keys in the XML are expected in lower case, so "DE"
        // looks up "de".
        countryCode = countryCode.toLowerCase(Locale.ROOT);
        if (this.config != null && this.config.containsKey("regions") && this.config.get("regions") instanceof PlistDict) {
            PlistDict regions = (PlistDict) this.config.get("regions");
            // A country entry that exists but is not a dictionary is treated as absent and falls
            // through to "row".
            if (regions.containsKey(countryCode) && regions.get(countryCode) instanceof PlistDict) {
                // Once a country entry is found, "row" is never consulted. A miss there ends at
                // the country's fallback or defaultPath.
                return resolveLanguage((PlistDict) regions.get(countryCode), contentPath);
            } else {
                if (regions.containsKey("row") && regions.get("row") instanceof PlistDict) {
                    return resolveLanguage((PlistDict) regions.get("row"), contentPath);
                }
            }
        }
        return defaultPath;
    }

    private String resolveLanguage(PlistDict section, String contentPath) {
        if (section.containsKey("languages") && section.get("languages") instanceof PlistDict) {
            PlistDict languages = (PlistDict) section.get("languages");
            // Priority: the app locale's full tag, then its language, then the same two for the
            // device locale. The first match whose asset exists wins.
            List<String> languageTags = Arrays.asList(
                    LocaleUtil.getChineseAwareTag(MySpinApplication.getAppLocale()),
                    LocaleUtil.getIsoLanguageCode(MySpinApplication.getAppLocale()),
                    LocaleUtil.getChineseAwareTag(Locale.getDefault()),
                    LocaleUtil.getIsoLanguageCode(Locale.getDefault()));
            for (String languageTag : languageTags) {
                if (languages.containsKey(languageTag) && languages.get(languageTag) instanceof PlistString) {
                    // Empty file names are skipped so they cannot match an asset named ".html".
                    if (languages.get(languageTag).toString() != null && !languages.get(languageTag).toString().isEmpty()) {
                        if (assetExists(contentPath, languages.get(languageTag).toString())){
                            return languages.get(languageTag).toString();
                        }
                    }
                }
            }
        }
        if (section.containsKey("fallback") && section.get("fallback") instanceof PlistString) {
            if (assetExists(contentPath, section.get("fallback").toString())) {
                return section.get("fallback").toString();
            }
        }
        return defaultPath;
    }

    private boolean assetExists(String path, String file) {
        try {
            // Config values name files without extension: "faq_de" is accepted only if contentPath
            // lists "faq_de.html". A folder that cannot be listed counts as missing.
            return Arrays.asList(context.getResources().getAssets().list(path)).contains(file + ".html");
        } catch (IOException e) {
            return false;
        }
    }

}
