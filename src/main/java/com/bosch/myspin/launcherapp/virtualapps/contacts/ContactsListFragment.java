/*
 * Shows the searchable contact list: onCreateView fills the list from an unfiltered
 * ContactsFetcher adapter, and each edit of the search field starts a SearchTask that fetches a
 * filtered adapter off the UI thread and swaps it into the list. Scroll position, search text and
 * whether the last search found anything are kept in static fields, so they outlive the fragment
 * instance and the next instance restores them until resetState clears them. The text watcher is
 * attached only between onResume and onPause. The adapter's cursor is closed when a new adapter
 * replaces it, when a task is cancelled and when the view is destroyed. Taps open contact details,
 * or the favorites page through actionCallback.
 */
package com.bosch.myspin.launcherapp.virtualapps.contacts;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.scroll.MySpinScrollableListView;
import com.bosch.myspin.common.ui.scroll.ScrollBar;

import unnamed.ContactCursorAdapter;
import unnamed.ContactsFetcher;
import unnamed.ExternalScreenHelper;

/**
 * Fragment showing the searchable contact list
 */
public class ContactsListFragment extends ContactsBaseFragment implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Static so the next instance reopens the list at the same row; written in onPause, applied in
     * onCreateView, zeroed by resetState.
     */
    private static int scrollPosition = 0;
    private static int scrollOffset = 0;
    /**
     * False after a search that returned no rows; a later instance then does not replay the saved
     * search text.
     */
    private static boolean hasContacts = true;
    /** text entered by the user before */
    private static String searchText = null;
    private MySpinScrollableListView contactList;
    private ResourceCursorAdapter contactAdapter;
    /**
     * Set when non-empty search text should be put back into the field in onResume; cleared when
     * the user empties the field.
     */
    private boolean restoreSearch = false;
    private EditText searchInput;
    private ImageView clearButton;
    private ProgressBar progressBar;
    /**
     * Latest started search, or null once it has finished; startSearch cancels it before starting
     * another.
     */
    private SearchTask searchTask;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replays the saved search only if it was non-empty and last produced contacts; resetState
        // sets hasContacts to false, which also blocks the replay.
        if (searchText != null && !searchText.isEmpty() && hasContacts) {
            restoreSearch = true;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact_list, container, false);

        //setup fixed views
        final View nextPageButton = view.findViewById(R.id.next_page_button);
        nextPageButton.setOnClickListener(this);
        // The search row is exactly one list row of the external screen high.
        view.findViewById(R.id.search_row).getLayoutParams().height =
                (int) ExternalScreenHelper.getRowHeight();

        searchInput = (EditText) view.findViewById(R.id.search_input);
        searchInput.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        clearButton = (ImageView) view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);

        //setup dynamic views (scrollable list view)
        contactAdapter = ContactsFetcher.fetchContacts(getActivity(), null, false);
        contactList = (MySpinScrollableListView) view.findViewById(R.id.contact_list);
        final TextView emptyView = (TextView) view.findViewById(R.id.empty_view);

        contactList.setEmptyView(emptyView);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Pads the bar so it sits in the middle two rows: 6 rows of 80 px give (6 - 2) * 80 / 2 =
        // 160 px above and below.
        int padding = (int) ((ExternalScreenHelper.getRowCount() - 2) * ExternalScreenHelper.getRowHeight() / 2);
        progressBar.setPadding(0, padding, 0, padding);

        final ScrollBar scrollBar = (ScrollBar) view.findViewById(R.id.scroll_bar);
        scrollBar.attachTo(contactList);

        TypefaceHelper.applyPrimaryFont(getActivity(), emptyView, searchInput);

        // Restores the row and pixel offset saved in onPause, so the list reopens where it was
        // left.
        contactList.setSelectionFromTop(scrollPosition, scrollOffset);

        return view;
    }

    @Override
    public void onDestroyView() {
        //close the cursor of the adapter
        if (contactAdapter != null && contactAdapter.getCursor() != null && !contactAdapter.getCursor().isClosed()) {
            contactAdapter.getCursor().close();
        }
        // Nulling these lets a SearchTask that finishes later see that the view is gone and close
        // its own cursor instead.
        contactAdapter = null;
        contactList = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before setText, so restoring the saved text fires onTextChanged
        // and runs the search again.
        searchInput.addTextChangedListener(this);

        if (searchText != null && !searchText.isEmpty() && restoreSearch) {
            searchInput.setText(searchText);
        }
        // Focus moves to the list only when it has rows; otherwise it stays where it is.
        if (!contactAdapter.isEmpty()) {
            contactList.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detached while paused, so text changes made outside the resumed state start no search.
        searchInput.removeTextChangedListener(this);
        // Saved statically for the next onCreateView, together with the offset below.
        scrollPosition = contactList.getFirstVisiblePosition();
        // save distance by which the list is scrolled from top border
        scrollOffset = contactList.getChildCount() > 0 ? contactList.getChildAt(0).getTop() : 0;
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.clear_button) {
            // Clearing the text fires onTextChanged with an empty string, which hides the button
            // and runs a new search.
            searchInput.getText().clear();
        }
        if (id == R.id.next_page_button) {
            actionCallback.showFragment(new FavoritesFragment());
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The row's tag holds the contact id as an Integer; rows without a tag are ignored, and so
        // is every tap when there is no callback.
        if (actionCallback != null && view.getTag() != null) {
            final int contactId = ((Integer) view.getTag()).intValue();
            actionCallback.showFragment(ContactDetailFragment.newInstance(contactId));
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Every change starts a new search, even when the field becomes empty; searchText keeps
        // the latest text for a later instance.
        searchText = s.toString();
        startSearch(s);
        if (s.length() > 0) {
            restoreSearch = true;
            clearButton.setVisibility(View.VISIBLE);
        } else {
            restoreSearch = false;
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Start a new search
     */
    private void startSearch(final CharSequence s) {
        if (searchTask != null) {
            //stop any currently running search
            searchTask.cancel(true);
        }
        // A fresh task is created each time because an AsyncTask can be executed only once.
        searchTask = new SearchTask();
        searchTask.execute(s);
    }

    /**
     * Resets the saved state.
     */
    protected static void resetState() {
        ContactsListFragment.scrollPosition = 0;
        ContactsListFragment.scrollOffset = 0;
        // After a reset the next instance starts at the top with no search restored.
        ContactsListFragment.hasContacts = false;
        ContactsListFragment.searchText = null;
    }

    @Override
    String getFragmentTag() {
        return "CONTACT_LIST";
    }

    /**
     * Closes the adapter's cursor unless the adapter or cursor is null or the cursor is already
     * closed; used by the task callbacks.
     */
    private static void closeCursor(final ResourceCursorAdapter adapter) {
        if (adapter != null && adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
            adapter.getCursor().close();
        }
    }

    /**
     * A task to search for contacts and create the adapter for the result each time the search input text changes
     */
    private class SearchTask extends AsyncTask<CharSequence, Void, ResourceCursorAdapter> {
        @Override
        protected ResourceCursorAdapter doInBackground(final CharSequence... params) {
            // Runs on the worker thread and may return null when no search text was given.
            return searchContacts(params);
        }

        @Override
        protected void onPostExecute(final ResourceCursorAdapter resourceCursorAdapter) {
            super.onPostExecute(resourceCursorAdapter);
            showResults(resourceCursorAdapter);
        }

        @Override
        protected void onCancelled(final ResourceCursorAdapter resourceCursorAdapter) {
            super.onCancelled(resourceCursorAdapter);
            // A cancelled task's result is never shown, so its cursor is closed here.
            closeCursor(resourceCursorAdapter);
        }

        @Override
        protected void onPreExecute() {
            // The bar stays visible while a search runs; showResults hides it for the latest task.
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * searches for contacts, returns the ResourceCursorAdapter that holds the results
         */
        protected ContactCursorAdapter searchContacts(final CharSequence... params) {
            ContactCursorAdapter result = null;
            // A null argument array or null text yields no adapter, so showResults leaves the list
            // unchanged.
            if (params != null && params[0] != null) {
                // prepare a Looper for this thread if it has none
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                result = ContactsFetcher.fetchContacts(getActivity(), params[0], false);
            }
            return result;
        }

        /**
         * displays the result of a completed search
         */
        protected void showResults(final ResourceCursorAdapter result) {
            if (result != null) {
                // Remembered for onCreate: an empty result stops a later instance from restoring
                // this search.
                hasContacts = result.getCount() > 0;
                // the view may already be destroyed
                if (contactList != null) {
                    final ResourceCursorAdapter previous = contactAdapter;
                    contactAdapter = result;
                    contactList.setAdapter(contactAdapter);
                    // The old cursor is closed only after the list has switched to the new
                    // adapter, so the list never reads a closed cursor.
                    closeCursor(previous);
                } else {
                    closeCursor(result);
                }
            }
            if (searchTask == this) {
                //only handle if this is the latest started search
                searchTask = null;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
