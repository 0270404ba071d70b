/*
 * Creates managers by string name and caches each one in a static map, so later lookups with the
 * same name return the same instance. A null or empty name gets null, and so does an unrecognised
 * name, which is not cached.
 */
package com.syrania.battery.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * manager 工厂类
 *
 */
public final class ManagerFactory {
	private static Map<String, Manager> managers = new HashMap<String, Manager>();
	
	/**
	 * 根据参数名得到对应的 Manager 实例。
	 */
	public static Manager getManager(String name) {
		Manager manager = null;
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		manager = managers.get(name);
		if (manager == null) {
			if (name.equals("battery_monitor_mgr")) {
				manager = new BatteryMonitorManager();
			} else if (name.equals("battery_mode_mgr")) {
				manager = new BatteryModeManager();
			} else if (name.equals("battery_rank_mgr")) {
				manager = new BatteryRankManager();
			} else if (name.equals("notify_battery_mgr")) {
				manager = new BatteryNotifyManager();
			} 
			
			if (manager != null) {
				managers.put(name, manager);
			}
		}

		return manager;
	}
	
	public static BatteryMonitorManager getBatteryMonitorManager() {
		// The cast holds because this name is only ever mapped to a BatteryMonitorManager.
		return  (BatteryMonitorManager) getManager("battery_monitor_mgr");
	}
	
}
