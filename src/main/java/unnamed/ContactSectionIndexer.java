package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseIntArray;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import com.bosch.myspin.common.PrefManager;

import java.util.Locale;
import java.util.TreeMap;

/**
 * This adapter is providing support to check the scrollbar with
 * an alphabetical bookmark index on the right side of the list.
 *
 */
public class ContactSectionIndexer extends ContactCursorAdapter implements SectionIndexer {

    /**
     * The indexer to map sections with positions
     */
    private AlphabetIndexer indexer;

    /**
     * Map of sections with their respective positions in alphabetical order
     */
    private TreeMap<Integer, Integer> sectionStartPositions;

    /**
     * Map relating the positions of the group headers
     */
    private SparseIntArray sectionPositions;

    /**
     * Array of the start positions
     */
    private int[] sectionStarts;

    /**
     * The sort order flag.
     */
    private final boolean useAltName;

    /**
     * Sets up the adapter and initializes the indexer.
     *
     * @param context the context needed for the super constructor.
     * @param cursor the cursor needed for the super constructor.
     * @param useAutoRequery the autoRequery flag for the super constructor.
     */
    @SuppressLint("UseSparseArrays")
    public ContactSectionIndexer(Context context, Cursor cursor, boolean useAutoRequery) {
        super(context, R.layout.contact_list_item, cursor, useAutoRequery);
        PrefManager settings = PrefManager.getInstance(context);
        // useAltName must be set before buildSections, which reads it to choose the name column.
        useAltName = !settings.isContactsSortingByGivenName();
        // buildSections walks the cursor with moveToNext, so the cursor must still be before its
        // first row.
        String sections = buildSections(cursor);
        // This must be the same column buildSections used, or the sections and the positions
        // disagree.
        final int colIdx = useAltName ? cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE): cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        indexer = new AlphabetIndexer(cursor, colIdx, sections) {

            /*
             * (non-Javadoc)
             * @see android.widget.AlphabetIndexer#compare(java.lang.String, java.lang.String)
             */
            @Override
            protected int compare(String item, String currentLetter) {

                // Null or empty names compare as " ", which matches the leading " " section.
                String letter =
                        item != null && item.length() != 0 ? item.substring(0, 1).toUpperCase(Locale.getDefault())
                                : " ";
                return letter.compareTo(currentLetter.toUpperCase(Locale.getDefault()));
            }

        };
        indexer.setCursor(cursor);
        // Needs the start map filled by buildSections.
        buildOffsets();
    }

    /**
     * Generate the offset from the start of the list
     */
    private void buildOffsets() {
        sectionPositions = new SparseIntArray();
        // TreeMap keys are ascending, so sectionStarts is sorted.
        sectionStarts = new int[sectionStartPositions.keySet().size()];
        int count = 0;
        for (Integer i : sectionStartPositions.keySet()) {
            // The value is the number of present sections before this one, which is the number of
            // header rows above it.
            sectionPositions.put(i, count);
            sectionStarts[count] = i;
            count++;
        }
        
        for (Integer i : sectionStartPositions.keySet()) {
            // Replacing the value of an existing key is not a structural change, so iterating
            // keySet stays valid.
            sectionStartPositions.put(i, sectionStartPositions.get(i) + sectionPositions.get(i));
        }
    }
    
    /** Creates a map of sections to their start positions and returns the section letters */
    private String buildSections(Cursor cursor) {
        // Section 0 is " ", the bucket for rows before the first letter.
        StringBuilder sectionsBuilder = new StringBuilder(" ");
        int positionIndex = 0, sectionCount = 0;
        sectionStartPositions = new TreeMap<Integer, Integer>();
        sectionStartPositions.put(sectionCount, positionIndex);
        char previousLetter = ' ';
        String fieldName;
        // go through all elements of the cursor
        while (cursor.moveToNext()) {
            if(useAltName) {
                fieldName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE));
            } else {
                fieldName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }
            // skip empty values
            if (fieldName != null && fieldName.length() > 0) {
                String sectionLetter = fieldName.substring(0, 1);
                // skip empty first letters
                if (sectionLetter != null && sectionLetter.length() > 0) {
                    char compareLetter = sectionLetter.toUpperCase(Locale.getDefault()).charAt(0);
                    // Only a change from the previous letter opens a section, so the cursor must
                    // be sorted by the same column, or a letter that repeats opens a second
                    // section.
                    if (previousLetter != compareLetter) {
                        // compute section Letter making sure its not lower case
                        sectionLetter = sectionLetter.toUpperCase(Locale.getDefault());
                        sectionsBuilder.append(sectionLetter);
                        sectionCount++;
                        sectionStartPositions.put(sectionCount, positionIndex);
                        // If the first row already starts a letter, the empty " " bucket is
                        // dropped.
                        if(positionIndex == 0){
                            sectionStartPositions.remove(0);
                        }
                        previousLetter = compareLetter;
                    }
                }
            }
            // Every row counts, including rows skipped for an empty name.
            positionIndex++;
        }
        return sectionsBuilder.toString();
    }

    @Override
    public final Object[] getSections() {
        return indexer.getSections();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.SectionIndexer#getPositionForSection(int)
     */
    @Override
    public final int getPositionForSection(int section) {
        int sectionPosition;
        // SparseIntArray returns 0 for a missing key, so the else branch covers both the first
        // present section and sections with no rows.
        if (sectionPositions.get(section) != 0) {
            int i = 0, sl = sectionStarts.length;
            while (i < sl && section > sectionStarts[i]) {
                i++;
            }
            if (i == sl) {
                sectionPosition = getCount();
            } else {
                sectionPosition = indexer.getPositionForSection(sectionStarts[i]);
                // Adds the header rows above that section.
                sectionPosition += sectionPositions.get(sectionStarts[i]);
            }
        } else {
            sectionPosition = indexer.getPositionForSection(section);
            sectionPosition += sectionPositions.get(section);
        }
        return sectionPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.SectionIndexer#getSectionForPosition(int)
     */
    @Override
    public final int getSectionForPosition(int position) {
        int i = 0, sl = sectionStarts.length;
        // The first start is always 0, so for a non-negative position i ends at 1 or more.
        while (i < sl && position >= sectionStartPositions.get(sectionStarts[i])) {
            i++;
        }
        return sectionStarts[i - 1];
    }
}
