/*
 * Resolves which battery mode is in use and stores the user's choice as an id in preferences under
 * "use_battery_mode". getBatteryMode looks that id up in BatteryModeTable, then among the table's
 * default modes, and if both miss it builds a fallback entity, so it never returns null.
 */
package com.syrania.battery.manager;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.PrefUtils;
import com.syrania.battery.db.BatteryModeTable;
import com.syrania.battery.entity.BatteryModeEntity;

import java.util.List;

/**
 * 电池模式管理类
 *
 */
public class BatteryModeManager implements Manager {
    private static final String tag = BatteryModeManager.class.getSimpleName();
    //取得application实例
	private final BatteryApp app = BatteryApp.getInstance();
	
	/**
	 * 取得使用的模式对象。
	 *
	 * @return <br/>当前使用的模式（一定是有效的）
	 */
	public final BatteryModeEntity getBatteryMode() {
		Integer useBatteryModeId = PrefUtils.get(app,
				"use_battery_mode", -1);
		BatteryModeEntity mode = BatteryModeTable.getInstance().queryById(useBatteryModeId);
		if (mode == null) {
			// A miss in the table may still match one of the built-in default modes by id.
			mode = getDefaultMode(useBatteryModeId);
		}

		if (mode == null) {
			// Reached when the stored id matches neither a table row nor a default mode; the
			// result carries id -3, not the stored id.
			mode = new BatteryModeEntity(false);
			mode.id = -3;
		}

		return mode;
	}
	
	/**
	 * 取得使用的模式的id。
	 * 
	 * @return <br/>当前使用的模式Id
	 */
	public final int getBatteryModeId() {
		return PrefUtils.get(app, "use_battery_mode", -1);
	}
	
	/**
	 * 取得默认的模式对象。
	 */
	private BatteryModeEntity getDefaultMode(int id) {
		BatteryModeTable.getInstance();
		List<BatteryModeEntity> defaultList = BatteryModeTable.getDefaultModes();
		BatteryModeEntity mode = null;
		for (BatteryModeEntity modeTemp : defaultList) {
			// The first match wins, and the method returns null when no default has this id.
			if (modeTemp.id.intValue() == id) {
				mode = modeTemp;
				break;
			}
		}
		return mode;
	}
	

	/**
	 * 设置使用的模式
	 */
	public final void setBatteryMode(BatteryModeEntity mode) {
		// Only the id is persisted, so mode must be non-null or mode.id throws.
		PrefUtils.put(app,
				"use_battery_mode", mode.id);
	}
	
}
