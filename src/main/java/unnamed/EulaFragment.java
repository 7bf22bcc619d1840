/*
 * Shows the EULA page, using either a debug copy read from app-specific external storage or the
 * localized asset page. A string resource parsed as a boolean switches the debug path on. When it
 * is on, loadContent asks for read permission if needed, and the permission callback continues
 * with request code 1. loadDebugEula falls back to the localized page whenever the switch is off
 * or the debug file is missing or yields no text.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class EulaFragment extends WebPageFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must run before the base onCreateView calls loadContent, which reads the page through
        // this resolver.
        loader = new WebContentResolver(getActivity(), R.raw.eula_mapping, "eula_row_en_us");
    }

    @Override
    protected void loadContent() {
        header.setTitle(getString(R.string.eula_title));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Boolean.valueOf(String) is true only for "true", ignoring case, so any other resource
        // text, including an empty one, selects the localized page.
        Boolean isEnabled = Boolean.valueOf(getContext().getResources().getString(R.string.debug_eula_enabled));
        if (isEnabled) {
            boolean hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                loadDebugEula();
            } else {
                // Nothing is loaded until the result arrives in onRequestPermissionsResult, which
                // matches on this request code 1.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadLocalizedPage("eula", "EULA not found");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 1) {
            // An interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDebugEula();
            } else {
                // The user has declined to load the Debug EULA
                loadLocalizedPage("eula", "EULA not found");
            }
        }
    }

    /**
     * Loads the EULA from {@code myspin/EULA.html} in the app's external files directory. This action
     * requires the {@code R.string.debug_eula_enabled} resource to be set to true.
     * In the case that the file is empty or not found, this method loads the default EULA.
     */
    protected void loadDebugEula() {
        String text = null;
        Context context = getContext();

        // The switch is checked again because this method is also reached from the permission
        // callback. When it is off, text stays null and the localized page loads.
        Boolean isEnabled = Boolean.valueOf(context.getResources().getString(R.string.debug_eula_enabled));

        if (isEnabled) {
            String EULA_DIR = context.getExternalFilesDir(null) + File.separator + "myspin" + File.separator;
            File file = new File(EULA_DIR + "EULA.html");
            if (file.exists()) {
                StringBuilder builder = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined with a newline separator.
                        builder.append(line).append('\n');
                    }
                    br.close();
                } catch (IOException e) {
                    Log.e("MySpin:EulaFrag", "Debug Eula can't be read");
                }
                // After a read error, the lines read before the failure are still shown. If none
                // were read, the text is empty and the fallback applies.
                text = builder.toString();
            }
        }

        if (isEnabled && text != null && !text.isEmpty()) {
            // The asset css folder is the base URL, so relative stylesheet links in the debug page
            // resolve against it.
            webView.loadDataWithBaseURL( "file:///android_asset/css/", text, "text/html", "UTF-8", null);
        } else {
            loadLocalizedPage("eula", "EULA not found");
        }
    }
}
