/*
 * Shows the localized imprint page, creating in onAttach the resolver that the inherited
 * loadContent call needs.
 */
package unnamed;

import android.app.Activity;

public class ImprintFragment extends WebPageFragment {

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        loader = new WebContentResolver(getActivity(), R.raw.imprint_mapping, "imprint_cn_en");
    }

    @Override
    protected void loadContent() {
        header.setTitle(getString(R.string.imprint_title));
        loadLocalizedPage("imprint", "Imprint not found!");
    }
}
