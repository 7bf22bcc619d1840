/*
 * Shows one news item's stored HTML page in a WebView, under a header whose title is the item's
 * formatted date. setNewsItem must be called before the view is created, or onCreateView returns
 * no view. The page is read from index.html in the item's content directory and loaded with that
 * directory as base URL. If reading fails, a short fallback page is shown instead. Web links open
 * in another activity, and the header's back button asks for confirmation, marks the item deleted
 * and returns through the shared listener.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.MessageDialog;
import unnamed.NewsItem;

/**
 * Shows the details of a news item selected in the news list.
 */
public class NewsDetailFragment extends DisconnectedBaseFragment
        implements NewsFragmentHeaderView.OnBackClickListener {

    /**
     * Item to display, supplied by the list fragment before this fragment is shown; the back
     * action also flags it as deleted.
     */
    private NewsItem newsItem;

    public void setNewsItem(final NewsItem item) {
        newsItem = item;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // Both the inherited listener and the item are required, because the header and the back
        // action route through the listener.
        if (listener != null && newsItem != null) {
            view = inflater.inflate(R.layout.fragment_news_detail, container, false);
            NewsFragmentHeaderView headerView = (NewsFragmentHeaderView)view.findViewById(R.id.news_detail_header);
            headerView.setOnBackListener(this);
            headerView.onDisconnected(listener);
            headerView.setTitleText(newsItem.getFormattedDate());

            WebView webView = (WebView)view.findViewById(R.id.news_detail_web_view);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // LOAD_NO_CACHE makes the page come from the content directory on every load rather
            // than from a cached copy.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    boolean overrideUrlLoading = false;
                    // Returning true keeps the WebView from loading http and https links itself;
                    // any other scheme, such as file, returns false and loads inside the view.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(intent);
                        overrideUrlLoading = true;
                    }
                    return overrideUrlLoading;
                }
            });

            InputStream stream = null;
            BufferedReader br = null;
            String line;
            StringBuilder builder = new StringBuilder();
            String baseUrl;
            try {
                if (newsItem == null) {
                    throw new IOException("There are no arguments supplied to the Fragment. Can't read the news file.");
                } else {
                    baseUrl = "file://" + newsItem.getContentPath() + File.separator;
                    stream = new FileInputStream(newsItem.getContentPath() + File.separator + "index.html");
                    br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                    // readLine strips line terminators, so each line gets '\n' back to keep the
                    // HTML text intact.
                    while ((line = br.readLine()) != null) {
                        builder.append(line).append('\n');
                    }
                    br.close();
                }

            } catch (IOException e) {
                // The base points at the asset css folder so the fallback page's relative
                // webView.css link resolves there.
                baseUrl = "file:///android_asset/css/";
                // Clearing the builder drops any lines that were read before the failure, so
                // partial content is not mixed into the fallback page.
                builder.setLength(0);
                builder.append("<!DOCTYPE HTML><html><head>"
                        + "<meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">"
                        + "<link rel=\"stylesheet\" href=\"webView.css\" type=\"text/css\" media=\"screen\"></head><body>");
                builder.append("<p/><p>News file could not be found.</p>");

                builder.append("</body></html>");
                Log.e("MySpin:NewsFragment", "Could not read news item file.", e);
            } finally {
                // Runs on both paths; br stays null if the file could not be opened, so there is
                // then nothing to close.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Log.e("MySpin:NewsFragment", "Can't close the BufferedReader while reading the News.");
                    }
                }
            }
            webView.loadDataWithBaseURL(baseUrl, builder.toString(),
                    "text/html", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
        } else {
            Log.w("MySpin:NewsFragment", "onCreateView: null view returned, this fragment should be removed!");
            // A null view means nothing is displayed; the log marks that this fragment should be
            // removed.
            view = null;
        }
        return view;
    }

    @Override
    public void onBackClicked() {
        // The dialog is created with a title, a message, a confirm label and a cancel label; only
        // confirming deletes the item and navigates back.
        final MessageDialog dialog =
                new MessageDialog(getActivity(), true, R.string.news_delete_dialog_title,
                        R.string.news_delete_dialog_message, R.string.news_delete_dialog_confirm,
                        R.string.dialog_cancel);
        dialog.showPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                if (newsItem != null) {
                    // Marks the item deleted, so the list fragment's filter drops it when it next
                    // builds the list.
                    newsItem.setDeleted(true);
                }
                listener.onBackPressed();
            }
        });
    }
}
