/*
 * Flattens a view tree into one list in depth-first pre-order, with each parent before its
 * children and the children in index order.
 */
package com.valvilio.adsdk.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Adds root and every view below it to views and returns views.
     */
    public static List<View> collectViews(ArrayList<View> views, View root) {
        // For example, a group with children A and B, where A holds C, appends group, A, C, B.
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int index = 0; index < group.getChildCount(); index++) {
                collectViews(views, group.getChildAt(index));
            }
        }
        return views;
    }
}
