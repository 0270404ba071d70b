/*
 * Base view that draws the battery charge as a clipped image and holds a level number text. After
 * inflating the subclass layout, it reads the current level from the battery monitor manager and
 * applies it to the ClipDrawable; the subclass chooses colors in setBatteryColor and builds the
 * rest in initUI.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.AppLog;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ManagerFactory;

public abstract class BatteryLevelView extends RelativeLayout {

	public static final int	HORIZONTAL	= 0;
	public static final int	VERTICAL	= 1;

	private static final int	RED_LEVEL_VALUE		= 50;
	private static final int	YOLLOW_LEVEL_VALUE	= 90;

	protected ImageView		mBatteryLevelIv;
	protected ClipDrawable	mBatterylevelClip;
	protected TextView		mLevelNumberTv;
	protected Context		mContext;

	private static final String	TAG	= BatteryLevelView.class.getSimpleName();

	public BatteryLevelView(Context context) {
		this(context, null);
	}

	public BatteryLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}






	@Override
	protected void onFinishInflate() {
		LayoutInflater.from(mContext).inflate(layoutResourceId(), this);
		mLevelNumberTv = (TextView) findViewById(R.id.level_number_tv);
		mBatteryLevelIv = (ImageView) findViewById(R.id.battery_level_iv);
		// The drawable of battery_level_iv in the subclass layout must be a ClipDrawable, or this
		// cast throws ClassCastException.
		mBatterylevelClip = (ClipDrawable) mBatteryLevelIv.getDrawable();
		int level = ((BatteryMonitorManager) ManagerFactory
				.getManager("battery_monitor_mgr")).getLevel();
		setBatteryLevel(level);
		// initUI runs after the first setBatteryLevel, so the subclass's setBatteryColor is first
		// called before initUI and cannot rely on anything initUI sets up.
		initUI();
	}

	/**
	 * A null status falls back to the level the monitor manager reports. setBatteryColor runs once
	 * inside setBatteryLevel(int) and again here, so implementations must be safe to repeat.
	 */
	public void setBatteryLevel(BatteryStatus status) {
		int level =
				status != null ? status.getLevel()
						: ((BatteryMonitorManager) ManagerFactory
								.getManager("battery_monitor_mgr")).getLevel();
		setBatteryLevel(level);
		setBatteryColor(level);
	}

	protected void setBatteryLevel(int level) {
		AppLog.d(TAG, "level:" + level);
		if (mBatterylevelClip != null) {
			// ClipDrawable levels span 0 to 10000, so multiplying a 0 to 100 percentage by 100
			// fills the range: a level of 45 becomes 4500 and shows 45% of the image.
			mBatterylevelClip.setLevel(level * 100);
		}
		setBatteryColor(level);
	}

	protected abstract void setBatteryColor(int level);



	protected abstract void initUI();

	protected abstract int layoutResourceId();

}
