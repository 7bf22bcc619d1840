/*
 * Lets the user choose which keyboard languages are enabled and stores the chosen package names as
 * the preferred keyboards. onCreateView builds one list row per language from KeyboardLanguages
 * and sorts the rows by localized title. It then pre-checks rows from the saved preference or,
 * when nothing is saved, the keyboard that matches the device input language. Each click collects
 * the checked rows, saves them and starts the service. A click that would leave nothing checked is
 * reverted, so at least one language always stays selected. Enabling a language other than English
 * or German shows a warning that hides itself.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.settings;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AutoHideMessageView;
import unnamed.GlobalFunctions;
import unnamed.KeyboardLanguages;
import unnamed.KeyboardLanguages.Language;
import unnamed.R;

/**
 * Provides an UI to choose which keyboard languages should be used.
 *
 * As the user has to choose at least one language, unchecking the last checked item is undone.
 */
public class KeyboardSettingsFragment extends DisconnectedBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Maps keyboard package names to the string resource ids of their localized titles; a package
     * missing here falls back to the language's own display name.
     */
    private static final Map<String, Integer> keyboardTitles;
    private ListView listView;
    private ViewGroup rootView;

    static {
        keyboardTitles = new HashMap<String, Integer>();
        keyboardTitles.put("com.bosch.myspin.keyboard.en", R.string.string_disc_input_language_en);
        keyboardTitles.put("com.bosch.myspin.keyboard.de", R.string.string_disc_input_language_de);
        keyboardTitles.put("com.bosch.myspin.keyboard.es", R.string.string_disc_input_language_es);
        keyboardTitles.put("com.bosch.myspin.keyboard.fr", R.string.string_disc_input_language_fr);
        keyboardTitles.put("com.bosch.myspin.keyboard.nl", R.string.string_disc_input_language_nl);
        keyboardTitles.put("com.bosch.myspin.keyboard.pt", R.string.string_disc_input_language_pt);
        keyboardTitles.put("com.bosch.myspin.keyboard.ru", R.string.string_disc_input_language_ru);
        keyboardTitles.put("com.bosch.myspin.keyboard.pinyin", R.string.string_disc_input_language_zh);
        keyboardTitles.put("com.bosch.myspin.keyboard.ko", R.string.string_disc_input_language_ko);
        keyboardTitles.put("com.bosch.myspin.keyboard.ja", R.string.string_disc_input_language_ja);
        keyboardTitles.put("com.bosch.myspin.keyboard.ar", R.string.string_disc_input_language_ar);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.disc_keyboard_layout, container, false);
        DataBindingUtil.bind(layout);
        SubPageHeaderView headerView = (SubPageHeaderView) layout.findViewById(R.id.header);
        headerView.onDisconnected(listener);

        listView = (ListView) layout.findViewById(R.id.disc_settings_list);
        listView.setOnItemClickListener(this);
        // The empty footer adds one row after the keyboards, so the wrapped adapter counts one
        // more item than the keyboard list; code that walks list positions checks instanceof
        // KeyboardItem to skip it.
        listView.addFooterView(new View(getActivity()));
        KeyboardAdapter adapter = new KeyboardAdapter(getActivity(), KeyboardItem.loadItems(getActivity()));
        listView.setAdapter(adapter);
        // Sorts by title; when the left title is null the comparator returns -1, so that item is
        // ordered before the one it is compared with.
        adapter.sort(new Comparator() {
                            @Override
                            public int compare(Object arg0, Object arg1) {
                                KeyboardItem k0 = (KeyboardItem) arg0;
                                KeyboardItem k1 = (KeyboardItem) arg1;
                                return k0.title != null ? k0.title.compareTo(k1.title) : -1;
                            }
                        });
        // Must run after setAdapter and sort, because it checks rows by their final list
        // positions.
        selectInitialItems(adapter);
        this.rootView = (ViewGroup) layout;
        return layout;
    }

    private void selectInitialItems(KeyboardAdapter adapter) {
        // The saved set holds package names as written by saveSelection; any saved row whose
        // package is still listed gets checked.
        Set<String> packageIds = PrefManager.getInstance(getActivity()).getPreferredKeyboards();
        if (!packageIds.isEmpty()) {
            // The list's adapter includes the footer row, and the instanceof test skips it.
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                if (listView.getItemAtPosition(i) instanceof KeyboardItem
                        && packageIds.contains(((KeyboardItem) listView.getItemAtPosition(i)).keyboard.getPackageName())) {
                    listView.setItemChecked(i, true);
                }
            }
        } else {
            // With no saved preference, at most one row is checked: the keyboard for the current
            // input language, or none if nothing matches.
            adapter.selectMatching(GlobalFunctions.getKeyboardForInputLanguage(getActivity()), listView);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In a choice-mode list, ListView toggles the clicked row before calling this listener, so
        // the array already holds the new checked state.
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        // The sparse array can keep false entries for rows that were unchecked, so this looks for
        // any true value rather than trusting its size.
        if (checkedItems.indexOfValue(true) >= 0) {
            ArrayList<KeyboardItem> chosenLanguages = new ArrayList<>();
            for (int i = 0; i < checkedItems.size(); i++) {
                // keyAt gives a list position; entries whose value is false, and the footer, are
                // filtered out below.
                int itemId = checkedItems.keyAt(i);
                Object object = listView.getItemAtPosition(itemId);
                if (checkedItems.get(itemId) && object instanceof KeyboardItem) {
                    KeyboardItem item = (KeyboardItem) object;
                    chosenLanguages.add(item);
                    // The warning is tied to the row just clicked and only while it is checked.
                    // For example, checking Russian shows the warning, but unchecking Russian does
                    // not, because its entry is then false.
                    if (itemId == position
                        && !item.keyboard.getPackageName().equals("com.bosch.myspin.keyboard.en")
                        && !item.keyboard.getPackageName().equals("com.bosch.myspin.keyboard.de")) {
                        AutoHideMessageView messageView = new AutoHideMessageView(getActivity(), rootView,
                            getString(R.string.string_disc_language_warning), 0);
                        messageView.show();
                    }
                }
            }
            // The saved set replaces the previous preference as a whole, and the service is
            // started after every change that keeps at least one language.
            saveSelection(chosenLanguages);
            GlobalFunctions.startMySpinService(getActivity());
        } else {
            // The last checked row was just unchecked; checking it again undoes the click.
            listView.setItemChecked(position, true);
        }
    }

    /**
     * Reduces the chosen items to their package names; a duplicate name is stored once in the set.
     */
    private void saveSelection(ArrayList<KeyboardItem> availableLanguages) {
        HashSet<String> out = new HashSet<>();
        for (KeyboardItem language : availableLanguages) {
            out.add(language.keyboard.getPackageName());
        }
        PrefManager.getInstance(getActivity()).setPreferredKeyboards(out);
    }


    /** Keyboard item, handles a keyboard language entry. Fills titles from resource file. */
    // Static nested class to own model item
    private static class KeyboardItem {
        /**
         * The language this row stands for; its package name is the key used for titles,
         * preferences and matching.
         */
        private Language keyboard;
        private String title;

        private KeyboardItem(Language keyboard, Context context) {
            this.keyboard = keyboard;
            loadTitle(context);
        }

        /**
         * Resolves the title once, at construction. A package not among the mapped ones gets the
         * language's display name and an error log entry.
         */
        private void loadTitle(Context context) {
            if (keyboardTitles.get(keyboard.getPackageName()) != null) {
                title = context.getString(keyboardTitles.get(keyboard.getPackageName()));
            } else {
                title = keyboard.getDisplayName();
                Log.e("MySpin:KeyboardsFrag", "WARNING: There was no keyboard name (title) found for: " + keyboard.getPackageName());
            }
        }

        /**
         * Builds one item per language in the order KeyboardLanguages returns; the sorting happens
         * later in onCreateView.
         */
        private static List<KeyboardItem> loadItems(Context context) {
            List<KeyboardItem> keyboards = new ArrayList<>();
            for (Language keyboard : KeyboardLanguages.getLanguages()) {
                keyboards.add(new KeyboardItem(keyboard, context));
            }
            return keyboards;
        }
    }

    /** Adapter class for generating the list of selectable items (checkboxes). */
    // Private static nested class
    private static class KeyboardAdapter extends ArrayAdapter<KeyboardItem> {
        /**
         * Context kept so that getView can reach the layout inflater.
         */
        private Context context;

        private KeyboardAdapter(Context context, List<KeyboardItem> resource) {
            super(context, R.layout.item_checkbox, resource);
            this.context = context;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, otherwise inflates and binds the checkbox
            // layout; only the text is set here, and the checked state comes from the ListView.
            View sructuredItem = convertView;
            if (sructuredItem == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                sructuredItem = inflater.inflate(R.layout.item_checkbox, parent, false);
                DataBindingUtil.bind(sructuredItem);
            }
            ((TextView) sructuredItem.findViewById(R.id.disc_option_checkbox_1)).setText(getItem(position).title);
            return sructuredItem;
        }

        /**
         * Checks only the first position whose package name equals the given language's, then
         * stops; a null language checks nothing. Adapter positions equal list positions because
         * the only extra row is a footer.
         */
        private void selectMatching(Language matchingLanguage, ListView listView) {
            for (int i = 0; i < getCount(); i++) {
                if (matchingLanguage != null
                        && getItem(i).keyboard.getPackageName().equals(matchingLanguage.getPackageName())) {
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }
}
