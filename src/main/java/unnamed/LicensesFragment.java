package unnamed;

/**
 * The Fragment shows a "webView" containing the licences.
 *
 */
public class LicensesFragment extends WebPageFragment {

    @Override
    protected void loadContent() {
        header.setTitle(getString(R.string.licenses_title));
        // Loaded by URL, so it needs no loader in onAttach and has no error fallback.
        loadUrl("file:///android_asset/licenses/oss_android.html");
    }
}
