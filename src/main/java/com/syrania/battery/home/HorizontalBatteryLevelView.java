/*
 * Horizontal form of BatteryLevelView: it supplies its own layout and, when asked to color the
 * gauge, picks a red, yellow or green fill from the monitor manager's level bucket and clips it
 * from the left edge in proportion to the level.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;

public class HorizontalBatteryLevelView extends BatteryLevelView{



    public HorizontalBatteryLevelView(Context context) {
        this(context,null);
    }

    public HorizontalBatteryLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.horizontal_battery_level_layout;
    }

    /**
     * Left empty; this view adds no setup of its own.
     */
    @Override
    protected void initUI() {

    }

    @Override
    protected void setBatteryColor(int level) {
        BatteryMonitorManager manager = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
        Drawable drawable = null;
        // The color follows the manager's bucket, not the level passed in; level only sets the
        // clip width and the number.
        switch (manager.getLevelBucket()) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.csp_level_red_bg);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.csp_level_yellow_bg);
                break;
            case 2:
                drawable =mContext.getResources().getDrawable(R.drawable.csp_level_green_bg);
                break;
            default:
                drawable = null;
                break;
        }
        mBatterylevelClip = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mBatteryLevelIv.setImageDrawable(mBatterylevelClip);
        // ClipDrawable levels run from 0 to 10000, so the 0–100 level is scaled by 100: 45 becomes
        // 4500 and shows the left 45%.
        mBatteryLevelIv.getDrawable().setLevel(level * 100);
        mLevelNumberTv.setText(String.valueOf(level));
    }
}
