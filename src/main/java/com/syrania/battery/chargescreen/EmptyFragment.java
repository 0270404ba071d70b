/*
 * Fragment with no content: its view is a blank TextView made with the application context,
 * ignoring the inflater and container.
 */
package com.syrania.battery.chargescreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.view.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new TextView(BatteryApp.getInstance());
    }
}
