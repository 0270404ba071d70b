/*
 * Wraps the battery broadcast receiver and the cached BatteryInfo for the rest of the app.
 * register() must run first: it creates the receiver and registers it for screen, battery, power
 * and clear-saver actions, and startEvent and stopEvent then add or remove listeners on that same
 * receiver, chosen by the binding's request code. The position getters fill a missing level or
 * scale from BatteryInfo and pass both to BatteryTimeEstimator with a fixed mode argument, turning
 * the two-element result into a Range. It also reads and writes the charge-tip preference and
 * kills other apps' background processes.
 */
package com.syrania.battery.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.entity.BatteryStatus;
import com.syrania.battery.entity.MonitorBinding;
import com.syrania.battery.entity.Range;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.proc.AndroidAppProcess;
import com.syrania.battery.proc.ProcessUtils;
import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.BatteryInfo;
import com.syrania.battery.util.BatteryTimeEstimator;
import com.syrania.battery.util.MemoryUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 电池监控管理类
 *
 */
public class BatteryMonitorManager implements Manager {
    private static final String tag = BatteryMonitorManager.class.getSimpleName();
    //一键加速不用kill自己
    private static String[] ownPackages = new String[] { BatteryApp.getInstance().getPackageName() };
    // context对象
    private Context context;
    //监控广播接收者
 	private BatteryReceiver batteryReceiver;
 	//记录电池信息的JavaBean。 
 	private BatteryInfo batteryInfo;
    
    /**
     * Package-private, so code outside this package gets instances through ManagerFactory, which
     * caches one per name.
     */
    BatteryMonitorManager() {
    	context = BatteryApp.getInstance();
    	batteryInfo = BatteryInfo.getInstance();
    }
    
    /**
     * 注册监听状态改变事件
     */
    public final void register() {
    	// Each call creates and registers a new receiver and replaces this field, so later
    	// startEvent and stopEvent calls reach only the newest one.
    	batteryReceiver = new BatteryReceiver();
		// 广播过滤器
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// 一键加速关闭智能后广播
		filter.addAction(BatteryReceiver.CLEAR_SAVER_ACTION);
		// 注册广播接收者
		context.registerReceiver(batteryReceiver, filter);
    }

	/**
	 * 开始进行时间的监听。
	 */
	public final void startEvent(MonitorBinding binding) {
		// A null binding is ignored, and a code matching none of the four request constants does
		// nothing.
		if (binding != null ){
			if (BatteryReceiver.REQUEST_SCREEN == binding.getCode()) {
				batteryReceiver.addScreenListener(binding.getMonitor());
			} else if (BatteryReceiver.REQUEST_BATTERY == binding.getCode()) {
				batteryReceiver.addBatteryListener(binding.getMonitor());
			} else if (BatteryReceiver.REQUEST_POWER == binding.getCode()) {
				batteryReceiver.addPowerListener(binding.getMonitor());
			} else if (BatteryReceiver.REQUEST_CLEAR == binding.getCode()) {
				batteryReceiver.addClearSaverListener(binding.getMonitor());
			}
		}
	}
	/**
	 * 停止事件监听
	 */
	public final void stopEvent(MonitorBinding binding) {
		// Pass the same code used in startEvent, since the code decides which listener list the
		// monitor is removed from.
		if (binding != null) {
			if (BatteryReceiver.REQUEST_SCREEN == binding.getCode()) {
				batteryReceiver.removeScreenListener(binding.getMonitor());
			} else if (BatteryReceiver.REQUEST_BATTERY == binding.getCode()) {
				batteryReceiver.removeBatteryListener(binding.getMonitor());
			} else if (BatteryReceiver.REQUEST_POWER == binding.getCode()) {
				batteryReceiver.removePowerListener(binding.getMonitor());
			} else if (BatteryReceiver.REQUEST_CLEAR == binding.getCode()) {
				batteryReceiver.removeClearSaverListener(binding.getMonitor());
			}
		}
	}
	
	/**
	 * 获取当前时间的位置
	 */
	public final Range getClockPosition(BatteryStatus status) {
		Integer[] ret = null;
		if (status != null) {
			// A negative level or scale means the caller did not supply it; the value is filled
			// from BatteryInfo and written back into the caller's status object.
			if (status.getLevel() < 0) {
				status.setLevel(batteryInfo.getLevel());
			}
			if (status.getScale() < 0) {
				status.setScale(batteryInfo.getScale());
			}

			// The last argument selects the estimate; the other status-based getters run the same
			// steps and differ only in this constant.
			ret = BatteryTimeEstimator.calcEstimatedTime(context, status.getLevel(), status.getScale(), 11);
		}

		Range range = new Range();
		// ret[0] becomes the range minimum and ret[1] the maximum.
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}

	/**
	 * 这个值是只用电量
	 */
	public final Range getBatteryPosition(BatteryStatus status) {
		Integer[] ret = null;
		if (status != null) {
			if (status.getLevel() < 0) {
				status.setLevel(batteryInfo.getLevel());
			}

			if (status.getScale() < 0) {
				status.setScale(batteryInfo.getScale());
			}

			// Same steps as getClockPosition, with 1 as the estimate argument.
			ret = BatteryTimeEstimator.calcEstimatedTime(context, status.getLevel(), status.getScale(), 1);
		}
		Range range = new Range();
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}
	
	/**
	 * 充电模式下的位置
	 */
	public final Range getChargePosition(BatteryStatus status) {
		Integer[] ret = null;
		if (status != null) {
			if (status.getLevel() < 0) {
				status.setLevel(batteryInfo.getLevel());
			}

			if (status.getScale() < 0) {
				status.setScale(batteryInfo.getScale());
			}

			ret = BatteryTimeEstimator.calcEstimatedTime(context, status.getLevel(), status.getScale(), 12);
		}

		Range range = new Range();
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}
	
	/**
	 * 文字模式下的位置
	 */
	public final Range getTextPosition(BatteryStatus status) {
		Integer[] ret = null;
		if (status != null) {
			if (status.getLevel() < 0) {
				status.setLevel(batteryInfo.getLevel());
			}

			if (status.getScale() < 0) {
				status.setScale(batteryInfo.getScale());
			}

			ret = BatteryTimeEstimator.calcEstimatedTime(context, status.getLevel(), status.getScale(), 3);
		}

		Range range = new Range();
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}
	
	/**
	 * 温度模式下的位置
	 */
	public final Range getTemperaturePosition(BatteryStatus status) {
		Integer[] ret = null;
		if (status != null) {
			if (status.getLevel() < 0) {
				status.setLevel(batteryInfo.getLevel());
			}

			if (status.getScale() < 0) {
				status.setScale(batteryInfo.getScale());
			}

			ret = BatteryTimeEstimator.calcEstimatedTime(context, status.getLevel(), status.getScale(), 7);
		}

		Range range = new Range();
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}
	
	/**
	 * 电量模式下的位置
	 */
	public final Range getLevelPosition(BatteryStatus status) {
		Integer[] ret = null;
		if (status != null) {
			if (status.getLevel() < 0) {
				status.setLevel(batteryInfo.getLevel());
			}

			if (status.getScale() < 0) {
				status.setScale(batteryInfo.getScale());
			}

			ret = BatteryTimeEstimator.calcEstimatedTime(context, status.getLevel(), status.getScale(), 13);
		}

		Range range = new Range();
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}

	/**
	 * 反回电压值
	 */
	public final float getVoltage() {
		return batteryInfo.getVoltage();
	}
	
	/**
	 * 返回电池温度
	 */
	public final float getTemperature() {
		return batteryInfo.getTemperature();
	}
	
	/**
	 * 获取电池技术名称
	 */
	public final String getBatteryTechnology() {
		return batteryInfo.getTechnology();  // 获取电池技术名称
	}
	
	/**
	 * 反回电池电量
	 */
	public final int getLevel() {
		return batteryInfo.getLevel();
	}
	
	/**
	 * 返回电池满电电量
	 */
	public final int getScale() {
		return batteryInfo.getScale();
	}
	
	/**
	 * 获取当前电池的状态值
	 * @return 电量百分比低于21为0，低于81为1，否则为2
	 */
	public final int getLevelBucket() {
		int percent = getBatteryLevelPercent();
		// Example: level 150 of scale 200 gives 75 percent, so bucket 1; 20 percent gives 0 and
		// exactly 81 percent gives 2.
		return (percent < 21) ? 0 : (percent < 81) ? 1 : 2;
	}
	
	/**
	 * 获取图标位置
	 */
	public final Range getIndicatorPosition() {
		// Unlike the status-based getters, this estimate uses the current plug state and the
		// computed percentage instead of raw level and scale.
		Integer[] ret = BatteryTimeEstimator.calcRemainingTime(this.batteryInfo.getPlugged(), getBatteryLevelPercent());
		Range range = new Range();
		range.setMin(ret[0]);
		range.setMax(ret[1]);
		return range;
	}
	
	/**
	 * 返回使用电池模式的开关标志。
	 */
	public final boolean isSaverTipEnabled() {
		// Reads the key that setChargeTipSwitch writes, and returns true when it has never been
		// set.
		return PrefUtils.get(context, "battery_saver_tip_switch", true);
	}
	
	/**
	 * 充电提示开关
	 */
	public final void setChargeTipSwitch(boolean enable) {
		if (enable) {
			Analytics.logEvent(context, "home", "charge_on"); //先上报后保存
		} else {
			Analytics.logEvent(context, "home", "charge_off");//先上报后保存
		}
		PrefUtils.put(context, "battery_saver_tip_switch", enable);
	}
	
	/**
	 * 判断内存使用率是否大于百分之65
	 */
	public static boolean isMemoryUsageHigh() {
		long usedPercent = MemoryUtils.getMemoryUsagePercent();
		// The test is strictly greater, so exactly 65 percent counts as not high.
		if (usedPercent > 65) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 杀死后台进程
	 */
	public final void killBackgroundApps() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//  杀进程
		List<AndroidAppProcess> pStates = ProcessUtils.getRunningAppProcesses();
		
		// Only processes whose package name exactly equals an entry in ownPackages are spared.
		for(AndroidAppProcess p : pStates) {
			// 不杀自己
			if ( Arrays.asList(ownPackages).contains(p.getPackageName())) {
				AppLog.log(tag,"no kill oneself");
				continue;
			}
			// Each remaining process is targeted twice: by pid through Process.killProcess, then
			// by package name through killBackgroundProcesses.
			Process.killProcess(p.pid); // 杀
			activityManager.killBackgroundProcesses(p.getPackageName());
		}
		//  向充电智能开关发送清理广播
		Intent intent = new Intent();
		// register() added this action to the receiver's filter, so the receiver gets this
		// broadcast once the loop has finished.
		intent.setAction(BatteryReceiver.CLEAR_SAVER_ACTION);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 获取电池级别的百分比
	 */
	private int getBatteryLevelPercent() {
		// The float division keeps the fraction before scaling: level 150 of scale 200 gives 0.75
		// × 100 = 75. The cast then drops any fraction rather than rounding it.
		return (int) ((batteryInfo.getLevel() / (float) batteryInfo.getScale()) * 100.0f);
	}
	
}
