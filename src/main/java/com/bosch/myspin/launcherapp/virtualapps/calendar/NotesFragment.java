/*
 * Shows the notes text passed in the fragment arguments, each line wrapped for text direction, in
 * a scroll view with an attached scroll bar. The scroll position is kept in a static field across
 * instances and is restored after the first layout that follows each resume.
 */
package com.bosch.myspin.launcherapp.virtualapps.calendar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.common.ui.TypefaceHelper;
import com.bosch.myspin.common.ui.scroll.ScrollViewWithListener;
import com.bosch.myspin.common.ui.scroll.ScrollBar;

import android.support.v4.text.BidiFormatter;

public class NotesFragment extends BaseCalendarFragment {

    /**
     * Static, so the position outlives the view and is restored by later instances until
     * resetScroll clears it.
     */
    private static int scrollPosition;

    private ScrollViewWithListener scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.notes_fragment, container, false);

        TextView notesText = ((TextView) root.findViewById(R.id.notes));

        String notes = getArguments().getString("com.bosch.myspin.calendar.NOTES");
        BidiFormatter formatter = BidiFormatter.getInstance();

        // Without notes, the text view keeps the content from the layout.
        if (notes != null) {
            // Splits on LF or CRLF; split drops trailing empty strings, so "a\r\nb\n" gives two
            // lines.
            String[] lines = notes.split("\\r?\\n");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                // Each line is wrapped on its own, so its text direction is judged separately; the
                // lines are rejoined with plain LF.
                String formatted = formatter.unicodeWrap(lines[i]);
                if (i != 0) {
                    sb.append("\n");
                }
                sb.append(formatted);
            }
            notesText.setText(sb.toString());
        }

        TypefaceHelper.applyPrimaryFont(getActivity(), new TextView[]{notesText});

        scrollView = (ScrollViewWithListener) root.findViewById(R.id.scroll_view);
        ScrollBar scrollBar = (ScrollBar) root.findViewById(R.id.scrollbar);

        scrollBar.attachTo(scrollView);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so onCreate is not repeated.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restore the scroll position once the content has been laid out
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scrollView.scrollTo(0, scrollPosition);
                // Removes itself, so later layouts do not force the old position again.
                scrollView.removeOnLayoutChangeListener(this);
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, for the next resume.
        scrollPosition = scrollView.getScrollY();
    }

    /**
     * Clears the saved position, so the next resume starts at the top.
     */
    static void resetScroll() {
        scrollPosition = 0;
    }
}
