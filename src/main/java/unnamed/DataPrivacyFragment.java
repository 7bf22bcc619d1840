/*
 * Shows the localized data-privacy page in the inherited web view and adds a tappable section
 * below it whose toggle image mirrors the stored analytics setting. onAttach creates the resolver
 * before the base onCreateView calls loadContent. onCreateView then builds the section and fetches
 * the preferences, onResume syncs the toggle to the stored value, and each click flips both the
 * preference and the toggle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.common.PrefManager;

public class DataPrivacyFragment extends WebPageFragment implements View.OnClickListener{

    /**
     * Sets and stores whether the user has allowed Data Privacy.
     */
    private PrefManager settings;

    private ImageView toggle;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The resolver has to exist before view creation, because the base onCreateView calls
        // loadContent, which resolves the page path through it.
        loader = new WebContentResolver(getActivity(), R.raw.data_privacy_mapping, "dataPrivacy_cn_en");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fetched here, so onResume and onClick depend on the view having been created first.
        settings = PrefManager.getInstance(getActivity());

        ViewGroup toggleContainer = (ViewGroup) v.findViewById(R.id.privacy_toggle_container);
        toggleContainer.setVisibility(View.VISIBLE);
        // The whole inflated section, not just the image, is the click target for flipping the
        // setting.
        View section = inflater.inflate(R.layout.data_privacy_section, toggleContainer, false);
        section.setOnClickListener(this);

        android.databinding.DataBindingUtil.bind(section);
        toggleContainer.addView(section);

        // The lookups go through the container after addView, so they find views inside the new
        // section.
        TextView allowTxt = (TextView) toggleContainer.findViewById(R.id.allow_data_privacy);
        toggle = (ImageView) toggleContainer.findViewById(R.id.data_privacy_toggle);

        allowTxt.setText(R.string.allow_data_privacy);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the toggle shows the stored value even if it was changed
        // while the fragment was paused.
        toggle.setActivated(settings.isAnalyticsEnabled());
    }

    @Override
    protected void loadContent() {
        header.setTitle(getString(R.string.data_privacy_title));
        loadLocalizedPage("privacy", "Data privacy information not found!");
    }

    @Override
    public void onClick(View v) {
        // The toggle's activated state is taken as the current value: an activated toggle stores
        // false and is then deactivated.
        boolean enabled = toggle.isActivated();
        settings.setAnalyticsEnabled(!enabled);
        toggle.setActivated(!enabled);
    }
}
