/*
 * Inflates the intro screen of the setup and fills its text with the app name. It also mirrors the
 * whole view when the layout direction is right-to-left.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.setup;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


/**
 * Fragment of the initial setup shown at the entrance of the setup as advise for the user.
 */
public class IntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // The binding returned here is not kept, and the text below is set through findViewById
        // instead.
        DataBindingUtil.bind(view);

        ((TextView) view.findViewById(R.id.intro_text)).setText(
                getActivity().getString(R.string.intro_text, getString(R.string.app_name))
        );

        // A 180 degree rotation around the vertical axis flips the view horizontally, as the other
        // setup screens also do for RTL.
        if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            view.setRotationY(180);
        }

        return view;
    }

}
