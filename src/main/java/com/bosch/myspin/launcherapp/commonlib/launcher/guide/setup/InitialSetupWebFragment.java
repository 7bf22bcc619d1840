/*
 * Base for setup pages that show an HTML asset next to an accept checkbox. onAttach takes the host
 * activity as the InitialSetupCallback, and onCreateView configures the WebView and loads content
 * for the region that the callback returns. loadContent resolves the asset name through
 * contentNameBuilder under getContentFolder(). It falls back to a small page showing getRegion()
 * when the region is null or the asset can't be read, and enables the checkbox only after a full
 * read. The WebView's vertical scroll offset is kept across saved state.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.WebContentResolver;

/**
 * Base Fragment for displaying content which is stored as a HTML file in the application assets.
 */
public abstract class InitialSetupWebFragment extends Fragment {
  /** Checkbox for accepting the displayed terms. */
  protected CheckBox acceptBox;
  /** The {@link WebView} that displays the content. */
  protected WebView webView;
  /** Callback instance for communication with activity. */
  protected InitialSetupCallback callback;
  /** Resolves the name of the html file for a region. */
  protected WebContentResolver contentNameBuilder;

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    // Fails at attach time if the host lacks the callback, because onCreateView calls
    // callback.getRegion() right away.
    if (!(getActivity() instanceof InitialSetupCallback)) {
      throw new RuntimeException("The calling activity of this fragment must be an InitialSetupCallback");
    }
    callback = (InitialSetupCallback) getActivity();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_initial_setup_web, container, false);
    DataBindingUtil.bind(view);

    webView = (WebView) view.findViewById(R.id.setup_web_view);
    // A fully transparent background lets the layout behind show through the page.
    webView.setBackgroundColor(0x00000000);
    // Caching and JavaScript are off, and the content arrives as text through loadDataWithBaseURL
    // rather than from a URL.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(false);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setJavaScriptEnabled(false);

    acceptBox = (CheckBox) view.findViewById(R.id.setup_accept_box);
    // acceptBox must be found before loadContent runs, because loadContent enables or disables it.
    loadContent(callback.getRegion());

    return view;
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // The view may already be gone when state is saved, so the offset is stored only while the
    // WebView exists.
    if (webView != null) {
      outState.putInt("scrollpos", webView.getScrollY());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(final Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      // A missing key gives 0, the top of the page.
      webView.setScrollY(savedInstanceState.getInt("scrollpos", 0));
    }
  }

  /**
   * Loads the html content for the given region from the assets, or a fallback page
   * if it can't be read.
   */
  protected void loadContent(final String region) {
    BufferedReader reader = null;
    StringBuilder buf = new StringBuilder();
    boolean enableCheckbox;

    if (region != null) {
      try {
        // Open and read the file into a StringBuilder
        String contentName = contentNameBuilder.resolveContentPath(getContentFolder(), region);
        InputStream input = getActivity().getAssets()
            .open(getContentFolder() + File.separator + contentName + ".html");
        // readLine drops line terminators, so each line gets a newline back.
        reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));

        String line;
        while ((line = reader.readLine()) != null) {
          buf.append(line).append('\n');
        }

        input.close();
        // Only a complete read reaches this point, so only then is the checkbox enabled.
        enableCheckbox = true;
      } catch (IOException e) {
        Log.e("MS:InitSetupWebViewFrag", "Can't load the requested WebView content.");
        // The fallback shows the subclass's getRegion(), not the region argument, as centred,
        // translucent white text.
        String frame =
            "<!doctype html>\n"
            + "<html>\n"
            + "     <head>\n"
            + "         <meta content='text/html; charset=utf-8' http-equiv='content-type'>\n"
            + "         <style type=\"text/css\">\n"
            + "             @font-face{\n"
            + "                 font-family: \"CorporateSans\";\n"
            + "                 src: url('file:///android_asset/fonts/BOSAN02.TTF');\n"
            + "             }\n"
            + "             body {\n"
            + "                 font-family: \"CorporateSans\";\n"
            + "                 opacity: 0.6;\n"
            + "              }\n"
            + "         </style>\n"
            + "     </head>\n"
            + "        <body>\n"
            + "         <p style=\"text-align: center; font-size:14px;              font-family: CorporateSans; color: rgb(255, 255, 255);\" >"
            + getRegion()
            + "<p/>\n"
            + "</body>\n"
            + "</html>\n";
        // Drops any lines read before the failure, so only the fallback page is shown.
        buf.setLength(0);
        buf.append(frame);
        enableCheckbox = false;
      } finally {
        // Closing the reader also closes the asset stream beneath it; a close failure is only
        // logged.
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            Log.e("MS:InitSetupWebViewFrag", "Can't close the BufferedReader while reading the Content file: "
                + getRegion());
          }
        }
      }
    } else {
      // With no region there is nothing to resolve, so the fallback page is shown and the checkbox
      // disabled.
      Log.e("MS:InitSetupWebViewFrag", "Can't load the requested WebView content. Region code is null");
      String frame =
          "<!doctype html>\n"
          + "<html>\n"
          + "     <head>\n"
          + "         <meta content='text/html; charset=utf-8' http-equiv='content-type'>\n"
          + "         <style type=\"text/css\">\n"
          + "             @font-face{\n"
          + "                 font-family: \"CorporateSans\";\n"
          + "                 src: url('file:///android_asset/fonts/BOSAN02.TTF');\n"
          + "             }\n"
          + "             body {\n"
          + "                 font-family: \"CorporateSans\";\n"
          + "                 opacity: 0.6;\n"
          + "              }\n"
          + "         </style>\n"
          + "     </head>\n"
          + "        <body>\n"
          + "         <p style=\"text-align: center; font-size:14px;              font-family: CorporateSans; color: rgb(255, 255, 255);\" >"
          + getRegion()
          + "<p/>\n"
          + "</body>\n"
          + "</html>\n";
      buf.append(frame);
      enableCheckbox = false;
    }

    // Enabled only when the asset was read in full; both fallback paths disable it.
    acceptBox.setEnabled(enableCheckbox);

    // Relative references in the HTML resolve against the css folder in the assets.
    String url = "file:///android_asset/css/";
    String mimeType = "text/html";
    String encoding = "UTF-8";

    webView.loadDataWithBaseURL(url, buf.toString(), mimeType, encoding, null /*history*/);
  }

  /**
   * Supplies the text shown on the fallback page.
   */
  protected abstract String getRegion();

  /**
   * Assets folder that holds the HTML files; it is passed to the resolver and prefixed to the
   * asset path.
   */
  protected abstract String getContentFolder();
}
