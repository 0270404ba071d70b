package com.syrania.battery.home;

import android.os.Bundle;
import android.os.Handler;

import com.syrania.battery.R;
import com.syrania.battery.view.BaseActivity;

/**
 * Launcher screen: shows the splash briefly, then SplashLauncher opens the home screen.
 */
public class SplashActivity extends BaseActivity {

    static final long SPLASH_DELAY = 1000;

    private final Handler handler = new Handler();
    private SplashLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        launcher = new SplashLauncher(this);
        handler.postDelayed(launcher, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early must not open the home screen afterwards.
        handler.removeCallbacks(launcher);
    }
}
