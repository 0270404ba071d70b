package com.syrania.battery.view;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a support Fragment, so pager adapters and support fragment
 * transactions can host them.
 */
public class BaseFragment extends Fragment {
}
