/*
 * Vertical form of BatteryLevelView: it supplies its own layout, picks a red, yellow or green fill
 * from the monitor manager's level bucket and clips it from the bottom, and uses a smaller number
 * when the level is 100.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.syrania.battery.R;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;

public class VerticalBatteryLevelView extends BatteryLevelView {

    public VerticalBatteryLevelView(Context context) {
        this(context,null);
    }

    public VerticalBatteryLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int layoutResourceId() {
        return R.layout.vertical_battery_level_layout;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void setBatteryLevel(int level) {
        super.setBatteryLevel(level);
        // Exactly 100 gets 32dip text and every other level gets 41dip. The size is set after the
        // base class has handled the level.
        if(level==100){
            mLevelNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
        }else{
            mLevelNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,41);
        }
    }

    @Override
    protected void setBatteryColor(int level) {
        BatteryMonitorManager manager = (BatteryMonitorManager) ManagerFactory.getManager("battery_monitor_mgr");
        Drawable drawable = null;
        // The color comes from the manager's bucket, not from level; level only sets the fill
        // height and the number.
        switch (manager.getLevelBucket()) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.level_red_bg);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.level_yellow_bg);
                break;
            case 2:
                drawable =mContext.getResources().getDrawable(R.drawable.level_green_bg);
                break;
            default:
                drawable = null;
                break;
        }
        // BOTTOM gravity with VERTICAL orientation fills upward. ClipDrawable levels run from 0 to
        // 10000, so level 60 becomes 6000 and shows the bottom 60%.
        mBatterylevelClip = new ClipDrawable(drawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        mBatteryLevelIv.setImageDrawable(mBatterylevelClip);
        mBatteryLevelIv.getDrawable().setLevel(level * 100);
        mLevelNumberTv.setText(String.valueOf(level));
    }
}
