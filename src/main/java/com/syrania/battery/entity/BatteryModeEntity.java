/*
 * Describes a power-saving mode as a set of device settings and pushes them to the system when
 * apply() runs. The nested Brightness, ScreenLock and SwitchStatus enums pair each choice with a
 * numeric id and a string-resource label, and Brightness and ScreenLock also carry the value
 * written to system settings. Their fromId and fromName lookups turn stored ids or shown labels
 * back into constants. apply() uses the app-wide context to write brightness, screen-off timeout,
 * Wi-Fi, vibrate, Bluetooth, ringer mode and touch feedback in that order. Callers fill the public
 * fields directly, so the enum fields must be set before apply() or toString() runs.
 */
package com.syrania.battery.entity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.util.BoolUtil;
import com.syrania.battery.util.SystemSettings;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * Serializable, so a whole mode, including its enum choices, can be written out and restored as
 * one object.
 */
public class BatteryModeEntity implements Serializable {
    public String name;
    public String description;

    public Brightness screenBrightness;
    public ScreenLock screenLock;

    public SwitchStatus wifi;
    public SwitchStatus vibrate;
    public boolean bluetooth;

    public SoundMode sound;
    public boolean silence;

    public boolean hapticFeedback;
    public boolean hapticFeedbackVibrate;
    public boolean hapticFeedbackSound;

    /**
     * resourceId and id both start at -1 before assignment; id is a boxed Integer, so it can also
     * hold null.
     */
    public int resourceId = -1;
    public Integer id = -1;
    public boolean autoSync;
    public boolean isChecked;

    public boolean isDefault;

    /**
     * Only isDefault is given here; every other field keeps its Java default (null for enums and
     * strings, false for flags) until a caller assigns it.
     */
    public BatteryModeEntity(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public final void apply() {
        // This single app-wide context is used for every settings write and service lookup below.
        Context context = BatteryApp.getContext();

        // Process screenBrightness
        int brightnessValue = this.screenBrightness.getValue();
        // -1 is AUTO's value. It turns on automatic brightness and leaves the stored
        // level as it was.
        if (brightnessValue == -1) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            // Turns off automatic mode so that the level written next is the one used.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Converts a percentage to the 0–255 system scale, truncating: 30 gives 76.5 → 76, 50
            // gives 127, 75 gives 191, and 100 gives 255.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (brightnessValue / 100.0F * 255.0F));
        }

        // Process screenLock
        int timeOutLong = (int) this.screenLock.getValue();
        // The timeout is in milliseconds, and every ScreenLock value fits an int (largest 600000).
        // A failed write is only printed, and the remaining settings are still applied.
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeOutLong);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Process wifi
        if (this.wifi.getId() == SwitchStatus.OPEN.getId()) {
            // NO_CHANGE matches neither branch, so Wi-Fi is left as it is; the vibrate step below
            // works the same way.
            SystemSettings.setWifiEnabled(context, true);
        } else if (this.wifi.getId() == SwitchStatus.CLOSE.getId()) {
            SystemSettings.setWifiEnabled(context, false);
        }

        // Process vibrate
        if (this.vibrate.getId() == SwitchStatus.OPEN.getId()) {
            SystemSettings.setRingerMode(context, true);
        } else if (this.vibrate.getId() == SwitchStatus.CLOSE.getId()) {
            SystemSettings.setRingerMode(context, false);
        }

        // Process bluetooth
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, and then this step is
        // skipped.
        if (bluetoothAdapter != null) {
            if (this.bluetooth) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }

        // Process silence (sound)
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When silence is set, the ringer goes silent whatever the vibrate step above chose.
        if (this.silence) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            // Otherwise the current ringer mode, as left after the vibrate step, decides: vibrate
            // is kept, and any other mode, including silent, becomes normal.
            boolean vibrateOnSilent = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
            if (vibrateOnSilent) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }

        // Process hapticFeedbackVibrate
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, BoolUtil.toInt(this.hapticFeedbackVibrate));

        // Process hapticFeedbackSound
        Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, BoolUtil.toInt(this.hapticFeedbackSound));
    }

    /**
     * Builds a one-line debug summary of the enum labels and the flags, each preceded by a fixed
     * label and separated by commas; resolving the enum labels needs the app context.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mode entity--->");
        sb.append("亮度：");
        sb.append(this.screenBrightness.getName()).append(",");
        sb.append("休眠：");
        sb.append(this.screenLock.getName()).append(",");
        sb.append("wifi:");
        sb.append(this.wifi.getName()).append(",");
        sb.append("震动：");
        sb.append(this.vibrate.getName()).append(",");
        sb.append("蓝牙：");
        sb.append(this.bluetooth).append(",");
        sb.append("静音：");
        sb.append(this.silence).append(",");
        sb.append("触动是震动:");
        sb.append(this.hapticFeedbackVibrate).append(",");
        sb.append("触动时提示音：");
        sb.append(this.hapticFeedbackSound);
        return sb.toString();
    }

    /**
     * value is a percent, except AUTO's -1, which apply() treats as a request for automatic
     * brightness.
     */
    public enum Brightness {
        AUTO(0, R.string.brightness_auto, -1),
        PERCENT_30(1, R.string.brightness_30, 30),
        PERCENT_50(2, R.string.brightness_50, 50),
        PERCENT_75(3, R.string.brightness_75, 75),
        PERCENT_100(4, R.string.brightness_100, 100);

        private int id;
        private int nameId;
        private int value;

        Brightness(int id, int nameId, int value) {
            this.id = id;
            this.nameId = nameId;
            this.value = value;
        }

        public final int getId() {
            return this.id;
        }

        /**
         * Resolves the label in the current locale on every call, so fromName only matches text
         * taken from the same locale.
         */
        public final String getName() {
            return BatteryApp.getContext().getString(this.nameId);
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Returns null for any id outside 0–4; for example, fromId(2) is PERCENT_50.
         */
        public static BatteryModeEntity.Brightness fromId(int id) {
            return id == AUTO.id ? AUTO :
                    id == PERCENT_30.id ? PERCENT_30 :
                            id == PERCENT_50.id ? PERCENT_50 :
                                    id == PERCENT_75.id ? PERCENT_75 :
                                            id == PERCENT_100.id ? PERCENT_100 : null;
        }

        /**
         * Compares the name with each localized label in turn; a null or unmatched name yields
         * null.
         */
        public static BatteryModeEntity.Brightness fromName(String name) {
            return AUTO.getName().equals(name) ? AUTO :
                    PERCENT_30.getName().equals(name) ? PERCENT_30 :
                            PERCENT_50.getName().equals(name) ? PERCENT_50 :
                                    PERCENT_75.getName().equals(name) ? PERCENT_75 :
                                            PERCENT_100.getName().equals(name) ? PERCENT_100 : null;
        }
    }

    /**
     * value is the screen-off timeout in milliseconds; for example, MIN_05 is 5 × 60000 = 300000.
     */
    public enum ScreenLock {
        SEC_15(0, TimeUnit.SECONDS.toMillis(15), R.string.screen_lock_15s),
        SEC_30(1, TimeUnit.SECONDS.toMillis(30), R.string.screen_lock_30s),
        MIN_01(2, TimeUnit.MINUTES.toMillis(1), R.string.screen_lock_1m),
        MIN_05(3, TimeUnit.MINUTES.toMillis(5), R.string.screen_lock_5m),
        MIN_10(4, TimeUnit.MINUTES.toMillis(10), R.string.screen_lock_10m);

        private int id;
        private long value;
        private int nameId;

        ScreenLock(int id, long value, int nameId) {
            this.id = id;
            this.value = value;
            this.nameId = nameId;
        }

        public final int getId() {
            return this.id;
        }

        public final long getValue() {
            return this.value;
        }

        public final String getName() {
            return BatteryApp.getContext().getString(this.nameId);
        }

        /**
         * Ids 0–4 map to the constants in declaration order; any other id yields null.
         */
        public static BatteryModeEntity.ScreenLock fromId(int id) {
            return id == SEC_15.id ? SEC_15 :
                    id == SEC_30.id ? SEC_30 :
                            id == MIN_01.id ? MIN_01 :
                                    id == MIN_05.id ? MIN_05 :
                                            id == MIN_10.id ? MIN_10 : null;
        }

        /**
         * Matches localized labels the same way as Brightness.fromName and returns null when
         * nothing matches.
         */
        public static BatteryModeEntity.ScreenLock fromName(String name) {
            return SEC_15.getName().equals(name) ? SEC_15 :
                    SEC_30.getName().equals(name) ? SEC_30 :
                            MIN_01.getName().equals(name) ? MIN_01 :
                                    MIN_05.getName().equals(name) ? MIN_05 :
                                            MIN_10.getName().equals(name) ? MIN_10 : null;
        }
    }

    /**
     * A three-way choice for Wi-Fi and vibrate; NO_CHANGE tells apply() to leave the setting
     * untouched.
     */
    public enum SwitchStatus {
        CLOSE(0, R.string.close),
        OPEN(1, R.string.open),
        NO_CHANGE(2, R.string.no_change);

        private int id;
        private int nameId;

        SwitchStatus(int id, int nameId) {
            this.id = id;
            this.nameId = nameId;
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return BatteryApp.getContext().getString(this.nameId);
        }

        /**
         * NO_CHANGE is tested first, but the ids are distinct, so the order does not change the
         * result; ids outside 0–2 give null.
         */
        public static BatteryModeEntity.SwitchStatus fromId(int id) {
            return NO_CHANGE.id == id ? NO_CHANGE :
                    CLOSE.id == id ? CLOSE :
                            OPEN.id == id ? OPEN : null;
        }

        public static BatteryModeEntity.SwitchStatus fromName(String name) {
            return NO_CHANGE.getName().equals(name) ? NO_CHANGE :
                    CLOSE.getName().equals(name) ? CLOSE :
                            OPEN.getName().equals(name) ? OPEN : null;
        }
    }

    /**
     * Pairs each of three sound states with an id and a label resource, like the enums above, but
     * it has no getters for either field.
     */
    public enum SoundMode {
        SILENT(0, R.string.silent),
        VIBRATE(1, R.string.vibrate),
        ON(2, R.string.on);

        private int id;
        private int nameId;

        SoundMode(int id, int nameId) {
            this.id = id;
            this.nameId = nameId;
        }
    }
}
