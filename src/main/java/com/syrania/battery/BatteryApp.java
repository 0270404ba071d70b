package com.syrania.battery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.service.DaemonService;

/**
 * The application object. Its instance is published in the constructor, before any class
 * initialiser that reads it (BatteryMonitorManager, BatteryInfo) can run.
 */
public class BatteryApp extends Application {
    private static BatteryApp instance;

    public BatteryApp() {
        instance = this;
    }

    public static BatteryApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Universal Image Loader throws when used before init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The one runtime battery/screen/power receiver; startEvent and stopEvent need it.
        ManagerFactory.getBatteryMonitorManager().register();
        startService(new Intent(this, DaemonService.class));
    }
}
