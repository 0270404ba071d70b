/*
 * Checks that applying a battery mode writes each of its settings into the Robolectric system:
 * brightness mode and level, screen-off timeout, Wi-Fi, ringer, Bluetooth, haptic feedback and
 * sound effects. A single test applies two opposite modes in a row against the same resolver and
 * managers. The second half therefore also shows which values a later mode overwrites and which it
 * leaves as the first mode set them.
 */
package com.syrania.battery.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.syrania.battery.BatteryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryModeEntityTest {

    /**
     * Builds a mode with every switch given explicitly; the fields are assigned after the
     * constructor runs, so they override whatever the constructor set for the flag false.
     */
    private static BatteryModeEntity mode(BatteryModeEntity.Brightness brightness, BatteryModeEntity.ScreenLock lock,
            BatteryModeEntity.SwitchStatus wifi, BatteryModeEntity.SwitchStatus vibrate,
            boolean bluetooth, boolean silence, boolean hapticVibrate, boolean hapticSound) {
        BatteryModeEntity e = new BatteryModeEntity(false);
        e.screenBrightness = brightness;
        e.screenLock = lock;
        e.wifi = wifi;
        e.vibrate = vibrate;
        e.bluetooth = bluetooth;
        e.silence = silence;
        e.hapticFeedbackVibrate = hapticVibrate;
        e.hapticFeedbackSound = hapticSound;
        return e;
    }

    @Test
    public void applyWritesTheModeToTheSystem() throws Exception {
        Context ctx = BatteryApp.getContext();
        ContentResolver cr = ctx.getContentResolver();
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Wi-Fi on and a normal ringer first, so the first mode's CLOSE Wi-Fi and OPEN vibrate
        // show as real changes rather than leftover state.
        wifi.setWifiEnabled(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        mode(BatteryModeEntity.Brightness.PERCENT_30, BatteryModeEntity.ScreenLock.MIN_01,
                BatteryModeEntity.SwitchStatus.CLOSE, BatteryModeEntity.SwitchStatus.OPEN,
                true, false, true, false).apply();

        // PERCENT_30 reads back as manual brightness mode (0) with level 76, and MIN_01 as a 60000
        // ms screen-off timeout.
        assertEquals(0, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(76, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode()); // kept: not silent
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(0, Settings.System.getInt(cr, Settings.System.SOUND_EFFECTS_ENABLED));

        // Every boolean and switch is flipped here, except that vibrate is NO_CHANGE while silence
        // is true, so the ringer ends silent rather than back at vibrate.
        mode(BatteryModeEntity.Brightness.AUTO, BatteryModeEntity.ScreenLock.SEC_15,
                BatteryModeEntity.SwitchStatus.OPEN, BatteryModeEntity.SwitchStatus.NO_CHANGE,
                false, true, false, true).apply();

        assertEquals(1, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(76, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS)); // level left as it was
        assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(1, Settings.System.getInt(cr, Settings.System.SOUND_EFFECTS_ENABLED));
    }
}
