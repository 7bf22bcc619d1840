package com.bosch.myspin.feature.newhmiapps.appslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.feature.newhmiapps.R;

/**
 * Header with a title, a divider and a second text. When shown, title and divider are visible; when hidden,
 * only the second text is shown. Clicks on the header are passed to the registered listener.
 */
public class StickyHeader extends RelativeLayout implements View.OnClickListener {

    private HeaderClickListener mClickListener;
    private TextView mTitleView;
    private TextView mEmptyTextView;
    private View mDivider;

    /** Creates a sticky header view without attributes. */
    public StickyHeader(Context context) {
        super(context);
        initViews();
    }

    /** Creates a sticky header view with attributes. */
    public StickyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /** Creates a sticky header view with attributes and style. */
    public StickyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Called from every constructor, so the view fields are set for every instance.
        android.databinding.DataBindingUtil.inflate(inflater, R.layout.sticky_header, this, true);

        mDivider = findViewById(R.id.sticky_header_divider);
        mTitleView = (TextView) findViewById(R.id.sticky_header_title);
        mEmptyTextView = (TextView) findViewById(R.id.sticky_header_empty_text);
        // The initial background matches the shown state.
        setBackgroundColor(getContext().getResources().getColor(R.color.sticky_header_background));
        View header = findViewById(R.id.sticky_header_button);
        // Only the sticky_header_button child forwards clicks, not the whole layout.
        header.setOnClickListener(this);
    }

    public void showHeader() {
        setBackgroundColor(getContext().getResources().getColor(R.color.sticky_header_background));
        mTitleView.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        // Hiding also replaces the empty text with a fixed string. showHeader does not restore it.
        setBackgroundColor(getContext().getResources().getColor(R.color.sticky_header_background_hidden));
        mTitleView.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mEmptyTextView.setText(R.string.sticky_header_hidden_text);
    }

    /**
     * Sets the title of the header.
     * @param title - the new title
     */
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * messageId must be a string resource id.
     */
    public void setEmptyText(int messageId) {
        if (mEmptyTextView != null) {
            mEmptyTextView.setText(messageId);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, clicks are ignored.
        if (mClickListener != null) {
            mClickListener.onHeaderClick();
        }
    }

    /**
     * @param clickListener - the listener which should be informed about clicks on this header or null.
     */
    public void setClickListener(HeaderClickListener clickListener) {
        mClickListener = clickListener;
    }

    /** Listener for clicks on the sticky header. */
    public interface HeaderClickListener {
        /** Called when users click on the header. */
        void onHeaderClick();
    }
}
