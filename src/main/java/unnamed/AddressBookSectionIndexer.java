/*
 * Builds a list of letter sections for the contact list from the title and count arrays found
 * under the address book index keys of the given bundle. The list is built once, during
 * construction. Each section also records its start row in a set shared by the adapter. A null
 * bundle or a missing array leaves the list empty.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Contact cursor adapter that builds its sections from the address book index extras of a bundle.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AddressBookSectionIndexer extends ContactCursorAdapter {

    private List<Section> sections;
    private HashSet<Integer> sectionIndices = new HashSet<Integer>();

    public AddressBookSectionIndexer(Context context, Cursor cursor, Bundle bundle, boolean useAutoRequery) {
        super(context, R.layout.contact_list_item, cursor, useAutoRequery);
        loadSections(bundle);
    }

    private void loadSections(Bundle bundle) {
        sections = new ArrayList<Section>();
        if(bundle != null) {
            // look for titles and counts of sections
            String[] titles = bundle.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
            int[] counts = bundle.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
            if(counts != null && titles != null) {
                int sectionStart = 0;
                for (int i = 0; i < titles.length; i++) {
                    char character = titles[i].isEmpty() ? ' ' : titles[i].charAt(0);
                    // Each start is the running total of earlier counts plus the section's own
                    // index, so counts {3, 2} give starts 0 and 4. counts needs at least as many
                    // entries as titles.
                    sections.add(new Section(character, sectionStart+i, counts[i]));
                    sectionStart += counts[i];
                }
            }
        }
    }

    private final class Section{
        private Character letter;
        private Integer start;
        private int count;

        Section(char letter, int start, int count) {
            this.letter = letter;
            this.start = start;
            this.count = count;
            // Section is an inner class, so this adds to the outer adapter's set, which already
            // exists because field initializers run before loadSections.
            sectionIndices.add(start);
        }

    }


}
