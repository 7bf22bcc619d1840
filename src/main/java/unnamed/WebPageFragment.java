package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * {@link android.support.v4.app.Fragment} which hosts a {@link WebView} used to display static html pages.
 *
 */
public abstract class WebPageFragment extends DisconnectedBaseFragment {

    /**
     * The top header of the fragment.
     */
    protected SubPageHeaderView header;

    /**
     * Content resolver class to map the language to the corresponding asset folder.
     */
    protected WebContentResolver loader;

    /**
     * WebView to display the html pages.
     */
    protected WebView webView;

    /**
     * Builds the header and WebView and then calls loadContent(). Subclasses must be able to use
     * both fields by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_page, container, false);
        android.databinding.DataBindingUtil.bind(v);
        header = (SubPageHeaderView) v.findViewById(R.id.sub_page_header);
        header.onDisconnected(listener);
        webView = (WebView) v.findViewById(R.id.web_view);
        // Color 0 is fully transparent.
        webView.setBackgroundColor(0);
        // The cache is never used, so pages are always read fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Must come after header and webView are assigned, because subclasses use both of them.
        loadContent();
        return v;
    }

    /**
     * Loads the content of the html pages.
     */
    protected abstract void loadContent();

    /**
     * Loads the html page from the assets into the {@link WebView}.
     *
     * @param assetFolder    asset folder containing the html page.
     * @param errorMessage   fallback message in case the page is not found.
     * @param regionCode     language code of the currently set preference.
     */
    protected void loadHtmlPage(String assetFolder, String errorMessage, String regionCode) {
        // Reads assetFolder/<resolved name>.html and shows it. If the resolver returns "x" for
        // folder "privacy", the asset opened is "privacy/x.html". A null region code or an
        // IOException shows errorMessage in a minimal styled page instead.
        BufferedReader br = null;
        StringBuilder text = new StringBuilder();
        if (regionCode != null) {
            try {
                br = new BufferedReader(new InputStreamReader(getActivity().getAssets()
                        .open(assetFolder + File.separator + loader.resolveContentPath(assetFolder, regionCode) + ".html"), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine() strips line terminators, so each line gets a newline back.
                    text.append(line).append('\n');
                }
                br.close();
            } catch (IOException e) {
                Log.e("MySpin:BasicWebV.Frag", "Can't load the requested WebView content.");
                // In case the html can't be loaded from the assets, load html data containing the
                // given error text
                text.setLength(0);
                text.append("<!DOCTYPE HTML><html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">" +
                        "<link rel=\"stylesheet\" href=\"webViewStyle.css\" type=\"text/css\" media=\"screen\"></head><body>");
                text.append("<p>");
                // errorMessage is inserted as raw markup, not as escaped text.
                text.append(errorMessage);
                text.append("</p>");
                text.append("</body></html>");
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Log.e("MySpin:BasicWebV.Frag", "Can't close the BufferedReader while reading the Eula.");
                    }
                }
            }
        } else {
            // No region code available
            Log.e("MySpin:BasicWebV.Frag", "Can't load the requested WebView content. Region code is null");
            text.append("<!DOCTYPE HTML><html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">" +
                    "<link rel=\"stylesheet\" href=\"webViewStyle.css\" type=\"text/css\" media=\"screen\"></head><body>");
            text.append("<p>");
            text.append(errorMessage);
            text.append("</p>");
            text.append("</body></html>");
        }

        webView.loadDataWithBaseURL("file:///android_asset/css/", text.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Loads the html page from the assets into the {@link WebView}.
     *
     * @param assetFolder   asset folder containing the html page.
     * @param errorMessage  fallback message in case the page is not found.
     */
    protected void loadLocalizedPage(String assetFolder, String errorMessage) {
        // The region code comes from WhitelistClient. A null value makes loadHtmlPage show the
        // error page.
        String regionCode = WhitelistClient.getInstance(getActivity()).getRegionCode();
        loadHtmlPage(assetFolder, errorMessage, regionCode);
    }

    /**
     * Loads a url in the {@link WebView} of the current {@link WebPageFragment}.
     *
     * @param url the url to display.
     */
    protected void loadUrl(String url){
        // Loads the URL directly, without the resolver and without an error fallback.
        webView.loadUrl(url);
    }

}
