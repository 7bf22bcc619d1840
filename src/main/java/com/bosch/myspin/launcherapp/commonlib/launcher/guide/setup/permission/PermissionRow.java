/*
 * Provides a clickable row that shows and requests one runtime permission, which a subclass names
 * through getPermission and getRequestCode. setFragment must be called before the row can request
 * anything, and it also draws the current status. A tap either starts a request or, once a result
 * is stored and no rationale is due, opens a dialog leading to the app's settings.
 * onPermissionResult stores that result and redraws the row.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup.permission;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bosch.myspin.common.PrefManager;

import android.support.v4.content.ContextCompat;
import unnamed.MessageDialog;

public abstract class PermissionRow extends RelativeLayout implements View.OnClickListener {

    private ImageView statusIcon;

    private ImageView appIcon;

    private TextView titleView;

    private TextView descriptionView;

    /**
     * Null until setFragment. While it is null, onClick does nothing, and onPermissionResult must
     * not be called.
     */
    private Fragment fragment;

    public PermissionRow(Context context) {
        super(context);
        initViews(null);
    }

    public PermissionRow(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initViews(attributeset);
    }

    public PermissionRow(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initViews(attributeset);
    }

    private void initViews(AttributeSet attrs) {
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_permission_row, this, true);

        setOnClickListener(this);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);

        // A row made with the context-only constructor starts with no title or description.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PermissionRow);
            String title = typedArray.getString(R.styleable.PermissionRow_title);
            titleView.setText(title);
            descriptionView.setText(typedArray.getString(R.styleable.PermissionRow_description));
            typedArray.recycle();
        }
    }

    public void setIcon(Drawable drawable) {
        appIcon.setImageDrawable(drawable);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        // The context is null if the fragment is detached, and then refreshState handles only the
        // granted case.
        refreshState(fragment.getContext());
    }

    private void showGranted() {
        applyDisabledAlpha();
        setBackgroundResource(0);
        statusIcon.setImageResource(R.drawable.ic_permission_granted);
    }

    private void showDenied() {
        // The row is dimmed only when no rationale is due. After a stored result, this means a tap
        // opens the settings dialog instead of a system prompt.
        if (fragment != null && !fragment.shouldShowRequestPermissionRationale(getPermission())) {
            applyDisabledAlpha();
        }

        statusIcon.setImageResource(R.drawable.ic_permission_denied);
    }

    private void applyDisabledAlpha() {
        TypedValue outValue = new TypedValue();
        // References are resolved, and the dimen must hold a float. The app icon keeps full
        // opacity.
        getResources().getValue(R.dimen.disabled_alpha, outValue, true);
        float disablementValue = outValue.getFloat();
        titleView.setAlpha(disablementValue);
        descriptionView.setAlpha(disablementValue);
        statusIcon.setAlpha(disablementValue);
    }

    private void refreshState(Context context) {
        // A denied state is drawn only if a result for this request code was stored before, so an
        // untouched row keeps its layout defaults.
        if (ContextCompat.checkSelfPermission(getContext(), getPermission()) == PackageManager.PERMISSION_GRANTED) {
            showGranted();
            // The user has previously denied the permission.
        } else if (context != null) {
            PrefManager prefManager = PrefManager.getInstance(context);
            if (prefManager.hasTouchedPermissions(getRequestCode())) {
                showDenied();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing before setFragment, while the fragment is detached, or once the
        // permission is granted.
        if (fragment == null || fragment.getContext() == null ||
                ContextCompat.checkSelfPermission(getContext(), getPermission()) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Example: on the first tap nothing is stored and no rationale is due, so the last branch
        // requests. After one denial a rationale is due, and this branch requests again. After a
        // permanent denial there is no rationale but the stored flag is set, so the settings
        // dialog opens.
        if (fragment.shouldShowRequestPermissionRationale(getPermission())) {
            // for example if the user has previously denied the permission.
            fragment.requestPermissions(new String[]{getPermission()}, getRequestCode());
        } else if (PrefManager.getInstance(fragment.getContext()).hasTouchedPermissions(getRequestCode())) {
            // the user has previously denied the request and checked the do not ask again option.
            openAppSettings();
        } else {
            fragment.requestPermissions(new String[]{getPermission()}, getRequestCode());
        }
    }

    private void openAppSettings() {
        final MessageDialog messageDialog = new MessageDialog(getContext(), true,
                R.string.permission_settings_title, R.string.permission_settings_hint);

        messageDialog.showButtonWithTextRes(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setData(Uri.parse("package:" + getContext().getPackageName()));
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when the view's context is not an
                    // Activity. The other two flags keep the settings screen out of history and
                    // recents.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.w("MySpin:Permission", "Can't open App-Info activity");
                    Toast.makeText(getContext(), R.string.permission_settings_hint, Toast.LENGTH_SHORT).show();
                }
                messageDialog.dismiss();
            }
        }, R.string.permission_settings_button);
    }

    protected abstract String getPermission();

    /**
     * Used both to match permission results and as the PrefManager key for the stored flag, so
     * each subclass needs its own code.
     */
    protected abstract int getRequestCode();

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != getRequestCode()) {
            return;
        }
        Context context = fragment.getContext();
        // An empty result, as from an interrupted request, changes nothing and stores no flag.
        if (permissions.length > 0 && grantResults.length > 0 && context != null) {
            PrefManager.getInstance(context).addTouchedPermissions(getRequestCode());
            // Only the first entry is checked, since the row requests a single permission.
            if (permissions[0].equals(getPermission()) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showGranted();
            } else {
                showDenied();
            }
        }
    }
}
