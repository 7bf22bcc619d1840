package com.bosch.myspin.launcherapp.commonlib.launcher.connected.sidebar;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The sidebar of the home screen. It hosts the {@link SidebarVirtualAppsFragment} and takes the
 * width of its layout mode: 1 for connected screens of a normal ratio, 2 for wide screens.
 */
public class SidebarContainer extends FrameLayout {

    private int layoutMode = 1;

    public SidebarContainer(Context context) {
        super(context);
    }

    public SidebarContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Adds the fragment with the voice-enabled apps to this sidebar, hosted by the given activity.
     */
    public void setup(Activity activity) {
        if (getId() == NO_ID) {
            setId(R.id.sidebar);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager.findFragmentById(getId()) == null) {
            fragmentManager.beginTransaction().add(getId(), new SidebarVirtualAppsFragment()).commit();
        }
    }

    /**
     * Sets the layout mode and with it the width of the sidebar.
     * @param layoutMode 1 narrow, 2 wide
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = getResources().getDimensionPixelSize(layoutMode == 2 ? R.dimen.sidebar_width_wide : R.dimen.sidebar_width_narrow);
            setLayoutParams(params);
        }
    }

    public int getLayoutMode() {
        return layoutMode;
    }
}
