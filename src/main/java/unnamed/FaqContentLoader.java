/*
 * Reads the FAQ plist resource once, in the constructor, and turns it into topics for a given
 * region and locale. loadTopics walks down from regions to one region, its languages, one language
 * and its topics array, and returns an empty list when any of these levels is missing or has the
 * wrong type. Region and language lookups try exact keys first, then a "fallback" string in the
 * same dictionary, then a fixed default key. Topics and questions with missing or wrongly typed
 * fields are skipped one at a time instead of failing the whole load.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FaqContentLoader {

    /**
     * Root dictionary of the parsed plist, or null when parsing failed; loadTopics then returns an
     * empty list.
     */
    private PlistDict config;

    public FaqContentLoader(Context context) {
        try {
            this.config = (PlistDict) PlistParser.parse(context.getResources().openRawResource(R.raw.faq));
        } catch (IOException | ParserConfigurationException | ParseException | SAXException | PlistException e) {
            // Parse errors are only logged; the loader stays usable and yields no topics.
            Log.e("MySpin:FaqContentLoader", "The config XML could not be loaded correctly. Therefore the loaded file will be only the default. ", e);
            this.config = null;
        }
    }

    public List<FaqTopic> loadTopics(String regionCode, Locale locale) {
        List<FaqTopic> topics = new ArrayList<FaqTopic>();
        if (this.config != null) {

            PlistDict regions = getObject(config, "regions");
            if (regions == null) {
                return topics; // return empty list if no regions found in config
            }

            // findRegion already falls back to another region when the code has no entry, so null
            // here means the fallback region is missing too.
            PlistDict region = findRegion(regions, regionCode);
            if (region == null) {
                return topics; // return empty list if no region allocation found
            }

            PlistDict languages = getObject(region, "languages");
            if (languages == null) {
                return topics; // return empty list if no language found in region
            }

            // The locale argument matters only below API 24; see findLanguage.
            PlistDict language = findLanguage(languages, locale);
            if (language == null) {
                return topics; // return empty list if no language allocation found
            }

            PlistArray topicArray = getArray(language, "topics");
            if (topicArray == null) {
                return topics; // return empty list if no topics found in language
            }

            for (int i = 0; i < topicArray.size(); i++) {

                // Entries that are not dictionaries are skipped without stopping the loop.
                if (!(topicArray.get(i) instanceof PlistDict)) {
                    continue; // skip invalid topic
                }
                PlistDict topicElement = (PlistDict) topicArray.get(i);

                // Topic must have a title
                String topicTitle = getString(topicElement, "title");
                if (topicTitle == null) {
                    continue;
                }

                // Topic must have a question list
                PlistArray topicQuestions = getArray(topicElement, "questions");
                if (topicQuestions == null) {
                    continue;
                }

                // Parse questions
                List<FaqQuestion> questions = parseQuestions(topicQuestions);
                // A topic whose questions all fail validation is still added, with an empty
                // question list.
                topics.add(new FaqTopic(topicTitle, questions));

            }

        }
        return topics;
    }

    private PlistDict findRegion(PlistDict regions, String regionCode) {

        // Try to select region by country code
        regionCode = regionCode.toLowerCase(Locale.ROOT);
        // The code is lowercased first, so "DE" looks up key "de"; a null code would throw
        // NullPointerException here.
        PlistDict region = getObject(regions, regionCode);
        if (region == null) {
            String fallback = getString(regions, "fallback");
            if (fallback == null) {
                // Used only when regions has no "fallback" string; if the key it names is missing
                // as well, null is returned.
                fallback = "gb";
            }
            region = getObject(regions, fallback);
        }

        return region;
    }

    private PlistDict findLanguage(PlistDict languages, Locale locale) {

        List<Locale> locales = new ArrayList<Locale>();

        // From API 24 the device's whole locale list is tried in order and the locale argument is
        // ignored; older versions try only that argument.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList deviceLocales = LocaleList.getDefault();
            for (int i = 0; i < deviceLocales.size(); i++) {
                locales.add(deviceLocales.get(i));
            }
        } else {
            locales.add(locale);
        }

        PlistDict language = null;

        // Iterate through all locales until finding one language match
        for (int i = 0; i < locales.size() && language == null; i++) {

            Locale currentLocale = locales.get(i);

            String isoLanguageCode = LocaleUtil.getIsoLanguageCode(currentLocale);

            // Try to select language by device locale
            String countryCode = LocaleUtil.getChineseAwareTag(currentLocale);
            // Underscores become hyphens, so a tag such as "pt_BR" is looked up as "pt-BR".
            countryCode = countryCode.replace('_', '-');
            language = getObject(languages, countryCode);

            // If not found, select language by ISO language code
            if (language == null) {
                // For each locale the full tag is tried before the bare ISO language code, and the
                // loop stops at the first locale that finds either.
                language = getObject(languages, isoLanguageCode);
            }

        }

        if (language == null) {
            String fallback = getString(languages, "fallback");
            if (fallback == null) {
                // Same scheme as findRegion: the dictionary's own "fallback" string, otherwise
                // "en".
                fallback = "en";
            }
            language = getObject(languages, fallback);
        }

        return language;
    }

    private List<FaqQuestion> parseQuestions(PlistArray questionArray) {
        List<FaqQuestion> questions = new ArrayList<FaqQuestion>();
        for (int i = 0; i < questionArray.size(); i++) {

            // Invalid entries are skipped, but the numbering below still counts them by array
            // index.
            if (!(questionArray.get(i) instanceof PlistDict)) {
                continue;
            }
            PlistDict questionElement = (PlistDict) questionArray.get(i);

            String indexQuestion = getString(questionElement, "question");
            String indexAnswer = getString(questionElement, "answer");

            if (indexQuestion == null || indexAnswer == null) {
                continue;
            }

            // Create question item, numbered by its position in the array
            FaqQuestion question = new FaqQuestion(i + 1, indexQuestion, indexAnswer);

            // Numbers follow the array position, so gaps can occur: if the entry at index 1 lacks
            // an answer, the kept questions are numbered 1 and 3.
            questions.add(question);

        }
        return questions;
    }

    private PlistDict getObject(PlistDict root, String key) {
        // Returns null when the key is absent or holds another type; callers treat both cases the
        // same way.
        return root.containsKey(key) && root.get(key) instanceof PlistDict ? (PlistDict) root.get(key) : null;
    }

    private PlistArray getArray(PlistDict root, String key) {
        return root.containsKey(key) && root.get(key) instanceof PlistArray ? (PlistArray) root.get(key) : null;
    }

    private String getString(PlistDict root, String key) {
        // Returns the PlistString's toString text, or null when the key is absent or not a string.
        return root.containsKey(key) && root.get(key) instanceof PlistString ? root.get(key).toString() : null;
    }

}
