/*
 * Adds up to six app icons from the activity's packageList to freeAppContainer, and runs after
 * LoadRankTask has stored that list. Each icon is an ImageView 43 dp square with a 14 dp left
 * margin, padding of 6, 0, 7 and 13 dp, and a shader background. All icons share the one
 * LayoutParams object built before the loop.
 */
package com.syrania.battery.onekeyboost;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrania.battery.R;

final class AddAppIconsTask implements Runnable {

    final LoadRankTask task;

    AddAppIconsTask(LoadRankTask loadRankTask) {
        task = loadRankTask;
    }

    public final void run() {
        ImageView imageview;
        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(ShortcutBoostActivity.dpToPx(task.activity.context, 43F),
                ShortcutBoostActivity.dpToPx(task.activity.context, 43F));
        layoutParams.leftMargin = ShortcutBoostActivity.dpToPx(task.activity.context, 14F);

        // The loop stops at the end of the list or after index 5, whichever comes first: a list of
        // 10 gives six icons, a list of 3 gives three, and an empty list adds none.
        for (int i = 0; i < task.activity.packageList.size() && i <= 5; i++) {
            imageview = new ImageView(task.activity.context);
            imageview.setLayoutParams(layoutParams);
            imageview.setImageDrawable(task.activity.packageList.get(i).getIcon());

            imageview.setPadding(ShortcutBoostActivity.dpToPx(task.activity.context, 6F), 0,
                    ShortcutBoostActivity.dpToPx(task.activity.context, 7F),
                    ShortcutBoostActivity.dpToPx(task.activity.context, 13F));
            imageview.setBackgroundResource(R.mipmap.ic_app_shader);
            task.activity.freeAppContainer.addView(imageview);
        }

    }
}
