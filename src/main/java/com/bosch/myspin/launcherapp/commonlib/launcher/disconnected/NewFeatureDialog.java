/*
 * Dialog listing what is new in the installed version, built from an XML resource. newInstance
 * parses the XML at once, so the caller can ask shouldShow before showing it; if the framework
 * recreates the dialog without its fields, onCreateView parses again. Confirming saves the current
 * versionCode to preferences, which DisconnectedMainFragment compares against to decide whether to
 * show the dialog again.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.bosch.myspin.common.PrefManager;


/**
 * Fragment that shows a DialogFragment on top of the launcher.
 * It shows the users which new features of the new update/version of the launcher are available.
 */
public class NewFeatureDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Parsed entries in document order; null until loadEntries first runs.
     */
    private List<NewFeatureEntry> entries;
    private Context hostContext;
    /**
     * Set true by any tag whose second attribute is show="true"; it is never reset.
     */
    private boolean showOnLaunch;
    private String dialogTitle = "";

    /**
     * Returns a new instance of NewFeatureDialog.
     * The contents of the dialog will be loaded during instantiation.
     *
     * @param context the host context
     * @return the NewFeatureDialog instance
     */
    public static NewFeatureDialog newInstance(Context context) {
        NewFeatureDialog newFeatureDialog = new NewFeatureDialog();
        // The context is kept only so loadEntries can reach the resources before the dialog is
        // attached.
        newFeatureDialog.hostContext = context;
        newFeatureDialog.loadEntries();
        return newFeatureDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested here, before the content view is attached to the dialog;
        // the transparent background lets the layout draw its own frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View result = inflater.inflate(R.layout.new_feature_dialog, container);
        android.databinding.DataBindingUtil.bind(result);
        result.findViewById(R.id.newFeatureConfirmButton).setOnClickListener(this);
        ListView entriesListView = (ListView) result.findViewById(R.id.newFeatureList);
        TextView titleTextView = (TextView) result.findViewById(R.id.newFeatureTitle);
        // A dialog recreated by the framework is built through the empty constructor, so its
        // entries are missing and are reloaded from the activity.
        if (entries == null) {
            hostContext = getActivity();
            loadEntries();
        }
        titleTextView.setText(dialogTitle);
        ArrayAdapter<NewFeatureEntry> newFeatureEntryArrayAdapter = new ArrayAdapter<NewFeatureEntry>(getActivity(), R.layout.new_feature_entry, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.new_feature_entry, parent, false);
                    android.databinding.DataBindingUtil.bind(convertView);
                }
                TextView title = (TextView) convertView.findViewById(R.id.newFeatureEntryTitle);
                TextView content = (TextView) convertView.findViewById(R.id.newFeatureEntryBody);
                if (entries.get(position) != null) {
                    title.setText(entries.get(position).title);
                    content.setText(entries.get(position).body);
                }
                // last entry does not have a divider
                if (position == entries.size() - 1) {
                    convertView.findViewById(R.id.newFeatureEntryDivider).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.newFeatureEntryDivider).setVisibility(View.VISIBLE);
                }

                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every row is disabled, so the list only displays entries and none can be
                // clicked.
                return false;
            }
        };

        entriesListView.setAdapter(newFeatureEntryArrayAdapter);
        return result;
    }

    private void loadEntries() {
        entries = new ArrayList<NewFeatureEntry>();
        Resources res = hostContext.getResources();
        XmlResourceParser xml = res.getXml(R.xml.launcher_version_infos);
        NewFeatureEntry list = null;
        if (xml != null) {
            try {
                int eventType;
                // Only the first attribute decides a tag's role. A "title" attribute sets the
                // dialog heading, and a "name" attribute closes the previous entry and starts a
                // new one titled with its value.
                while ((eventType = xml.next()) != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if ((xml.getAttributeCount() > 0)) {

                            if ("title".equals(xml.getAttributeName(0))) {
                                dialogTitle = xml.getAttributeValue(0);
                            } else if ("name".equals(xml.getAttributeName(0))) {
                                if (list != null) {
                                    entries.add(list);
                                }
                                list = new NewFeatureEntry();
                                list.title = xml.getAttributeValue(0);
                            }

                            if (xml.getAttributeCount() == 2) {
                                if ("show".equals(xml.getAttributeName(1)) && "true".equals(xml.getAttributeValue(1))) {
                                    showOnLaunch = true;
                                }
                            }
                        }
                    }
                    // Each text chunk is appended to the current entry with a trailing newline.
                    // Since body starts as "", texts "A" then "B" give "A\nB\n". Text before the
                    // first named tag is ignored.
                    if (eventType == XmlPullParser.TEXT) {
                        if (list != null) {
                            if (list.body == null) {
                                list.body = xml.getText() + "\n";
                            } else {
                                list.body = list.body + xml.getText() + "\n";
                            }
                        }
                    }
                }
                // The last entry is added here because no later "name" tag closes it.
                entries.add(list);
                // we don't need to reset the `list` here since there isn't another entry tag before
                // the END_DOCUMENT tag

            } catch (XmlPullParserException ex) {
                Log.e("MySpin:NewFeatDialog", "Error with reading "
                        + "launcher_version_infosion_infos.xml: "
                        + "lineNo:" + ex.getLineNumber() + " " + ex.getDetail(), ex);
            } catch (IOException ex) {
                Log.e("MySpin:NewFeatDialog", "Error with reading "
                        + "launcher_version_infosion_infos.xml.", ex);
            } finally {
                // The parser is closed whether parsing succeeded or failed.
                xml.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Saving the installed versionCode means showNewFeatureDialog finds nothing newer until
        // the next update.
        try {
            Activity activity = getActivity();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int appVersionCode = packageInfo.versionCode;
            // this dialog will not be shown again until the app is updated
            PrefManager.getInstance(activity).setNewFeatDialogVersionCode(appVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MySpin:NewFeatDialog", "Error with loading package info - could not save the version code.", e);
        }
        // Dismissed even when the version code could not be saved.
        dismiss();
    }

    /**
     * Get whether this dialog should actually be shown.
     *
     * @return true if it should be shown; false otherwise
     */
    public boolean shouldShow() {
        // Reflects only the show attribute found during parsing, not the version comparison.
        return showOnLaunch;
    }

    /**
     * One entry of the new feature list: its title and body text.
     */
    private static class NewFeatureEntry {
        private String title = "";
        private String body = "";
    }

}
