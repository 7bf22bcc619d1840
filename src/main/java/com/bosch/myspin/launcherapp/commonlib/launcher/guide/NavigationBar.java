/*
 * Draws the setup guide's navigation bar with back, next and title views on a red background, and
 * forwards their clicks to a NavigationCallback. The title and the next arrow share one slot:
 * setTitle and resetIcons call updateVisibility, which shows the title when it has visible text
 * and the next arrow otherwise. dimIcons and resetIcons change only the alpha of the two forward
 * controls.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * Navigation bar that is used in the setup guide.
 */
public final class NavigationBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback for navigating back and forth inside the wizard
     */
    public interface NavigationCallback {
        /**
         * Called when the back button in the navigation bar is clicked
         */
        void onBackClicked();

        /**
         * Called when the next button or the title in the navigation bar is clicked
         */
        void onNextClicked();
    }

    /**
     * Assigned in initViews, which every constructor calls, so the visibility and alpha methods
     * work right after construction.
     */
    private ImageView backButton, nextButton;

    private TextView titleView;

    /**
     * Optional; while it is null, clicks are ignored.
     */
    private NavigationCallback listener;

    public NavigationBar(Context context) {
        super(context);
        initViews();
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the inflated views its children, so the findViewById calls
        // below can find them.
        DataBindingUtil.inflate(inflater, R.layout._mc_setup_navigationbar, this, true);

        // Set colour
        setBackgroundColor(getResources().getColor(R.color._mc_red));

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        nextButton = (ImageView) findViewById(R.id.next);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    public void setListener(NavigationCallback listener) {
        this.listener = listener;
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    public void dimIcons() {
        TypedValue value = new TypedValue();
        // The alpha is read from a dimension resource as a float, with references resolved; a
        // value of 0.5 would halve the opacity of the next arrow and the title.
        getResources().getValue(R.dimen.mc_disabled_item_alpha, value, true);
        final float alpha = value.getFloat();
        nextButton.setAlpha(alpha);
        titleView.setAlpha(alpha);
    }

    public void resetIcons() {
        nextButton.setAlpha(1.0f);
        titleView.setAlpha(1.0f);
        updateVisibility();
    }

    public void setTitle(String stepTitle) {
        titleView.setText(stepTitle);
        updateVisibility();
    }

    private void updateVisibility() {
        CharSequence text = titleView.getText();
        // Text that is only whitespace counts as empty, so a title of "  " hides the title and
        // shows the next arrow.
        if (text != null && !text.toString().trim().isEmpty()) {
            titleView.setVisibility(VISIBLE);
            nextButton.setVisibility(GONE);
        } else {
            titleView.setVisibility(GONE);
            nextButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The title and the next arrow both mean forward, so whichever of them is visible
            // calls onNextClicked.
            if (v.equals(nextButton) || v.equals(titleView)) {
                listener.onNextClicked();
            }
            if (v.equals(backButton)) {
                listener.onBackClicked();
            }
        }
    }
}
