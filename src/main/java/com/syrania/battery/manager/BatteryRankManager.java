/*
 * Gives access to the installed-app list; each call queries InstalledApps again with the
 * application context, and nothing is cached.
 */
package com.syrania.battery.manager;

import android.content.Context;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.entity.PackageInfoEntity;
import com.syrania.battery.util.InstalledApps;

import java.util.List;

/**
 * 电量排行管理类
 *
 */
public final class BatteryRankManager implements Manager {
	//application实例
	private Context context;
	
	public BatteryRankManager() {
		context = BatteryApp.getInstance();
	}
	
	/**
	 * 得到安装包的集合。
	 */
	public final List<PackageInfoEntity> getPackageList() {
		return InstalledApps.listInstalledApps(context);
	}
}
