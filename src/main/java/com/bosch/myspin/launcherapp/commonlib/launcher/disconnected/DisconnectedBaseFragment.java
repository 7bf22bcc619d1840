package com.bosch.myspin.launcherapp.commonlib.launcher.disconnected;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import unnamed.DisconnectedListener;

/**
 * Base fragment for the pages shown in the disconnected screen.
 */
public abstract class DisconnectedBaseFragment extends Fragment implements DisconnectedListener {
    /**
     * Set through onDisconnected; subclasses read it in onCreateView, so it must be set before the
     * view is created.
     */
    protected PageNavigator listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // prevent clicks falling through our views.
        view.setClickable(true);
    }

    @Override
    public void onDisconnected(PageNavigator listener) {
        this.listener = listener;
    }
}
