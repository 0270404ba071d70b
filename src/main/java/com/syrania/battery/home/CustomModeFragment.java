/*
 * Provides the form for creating or editing a custom battery mode. onCreateView builds the view
 * once and reads the mode and a checked flag from an EditModeActivity host. With no mode it writes
 * defaults into both the rows and modeEntity; with one it shows that mode's values and adopts it
 * as modeEntity. Clicks on the four select rows open wheel pickers that are built on first use and
 * get listeners holding this fragment. The positive button copies the name and checkbox states
 * into modeEntity and runs ModeSaveTask through AppExecutors. The delete icon shows a confirm
 * dialog unless the mode is the checked one, and finishWithResult posts a ModeChangedEvent and
 * closes the activity.
 */
package com.syrania.battery.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrania.battery.AppExecutors;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.event.ModeChangedEvent;
import com.syrania.battery.util.DialogUtils;
import com.syrania.battery.view.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom battery mode fragment
 */
public class CustomModeFragment extends BaseFragment implements View.OnClickListener {

    static final String TAG = CustomModeFragment.class.getSimpleName();

    private View rootView;
    private EditText nameEdit;
    private ImageView deleteIcon;
    /**
     * These rows, the pickers and the state fields below are package-private, so other classes in
     * the package can reach them through a fragment reference.
     */
    CustomModeItemSelectView brightnessItem;
    CustomModeItemSelectView screenLockItem;
    CustomModeItemSelectView wifiItem;
    CustomModeItemSelectView vibratorItem;
    private CustomModeItemCheckedView bluetoothItem;
    private CustomModeItemCheckedView silenceItem;
    private CustomModeItemCheckedView hapticVibrateItem;
    private CustomModeItemCheckedView hapticSoundItem;
    /**
     * Each picker stays null until its row is first clicked, and is then kept and shown again on
     * later clicks.
     */
    WheelPickerDialog brightnessPicker;
    WheelPickerDialog screenLockPicker;
    WheelPickerDialog wifiPicker;
    WheelPickerDialog vibratorPicker;

    /**
     * The option lists are filled at the end of onCreateView; the pickers take them as their
     * items.
     */
    private List<String> brightnessOptions = null;
    private List<String> screenLockOptions = null;
    private List<String> switchOptions = null;

    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * True only when the host supplied a mode, which means an existing mode is being edited.
     */
    boolean hasEntity;
    /**
     * Starts as a new entity for the create case; in the edit case it is replaced by the host's
     * mode object.
     */
    BatteryModeEntity modeEntity = new BatteryModeEntity(false);
    /**
     * Copied from the host; when true, delete is refused with a toast, and the value is also sent
     * in the result intent.
     */
    boolean extraChecked = false;

    /**
     * Clears the checked flag of the fragment.
     */
    static boolean clearExtraChecked(CustomModeFragment fragment, boolean checked) {
        fragment.extraChecked = false;
        return false;
    }

    /**
     * Runs the delete task when an existing mode is being edited.
     */
    static void deleteModeIfExists(CustomModeFragment fragment) {
        // With no existing mode there is nothing to delete, so no task runs.
        if (fragment.hasEntity) {
            AppExecutors.execute(new ModeDeleteTask(fragment));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so a later onCreateView returns the same view with its edits
        // instead of rebuilding it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.custom_mode_fragment, null);
            nameEdit = (EditText) rootView.findViewById(R.id.edit_mode_et);
            deleteIcon = (ImageView) rootView.findViewById(R.id.delete_iv);
            brightnessItem = (CustomModeItemSelectView) rootView.findViewById(R.id.brightness_cv);
            screenLockItem = (CustomModeItemSelectView) rootView.findViewById(R.id.screenlock_cv);
            wifiItem = (CustomModeItemSelectView) rootView.findViewById(R.id.wifi_cv);
            vibratorItem = (CustomModeItemSelectView) rootView.findViewById(R.id.vibrator_cv);
            bluetoothItem = rootView.findViewById(R.id.bluetooth_cv);
            silenceItem = rootView.findViewById(R.id.silence_cv);
            hapticVibrateItem = rootView.findViewById(R.id.haptic_vibrator_cv);
            hapticSoundItem = rootView.findViewById(R.id.haptic_sound_cv);
            negativeButton = (TextView) rootView.findViewById(R.id.negative_tv);
            positiveButton = (TextView) rootView.findViewById(R.id.positive_tv);

            // Every click is sent to onClick, which switches on the view id.
            deleteIcon.setOnClickListener(this);
            brightnessItem.setOnClickListener(this);
            screenLockItem.setOnClickListener(this);
            wifiItem.setOnClickListener(this);
            vibratorItem.setOnClickListener(this);
            bluetoothItem.setOnClickListener(this);
            silenceItem.setOnClickListener(this);
            hapticVibrateItem.setOnClickListener(this);
            hapticSoundItem.setOnClickListener(this);
            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);

            BatteryModeEntity intentEntity = null;
            // If the host is not an EditModeActivity, hasEntity stays false and the form takes the
            // default path.
            if (getActivity() != null && getActivity() instanceof EditModeActivity) {
                EditModeActivity hostActivity = (EditModeActivity) getActivity();
                intentEntity = hostActivity.getMode();
                hasEntity = intentEntity != null;
                extraChecked = hostActivity.isChecked();
            }

            // Defaults are 30% brightness, a 30 s screen lock, Wi-Fi unchanged and vibration
            // closed; text and entity are set together so they agree, and the checkboxes keep
            // their layout state.
            if (!hasEntity) {
                //Show default value.
                brightnessItem.setValueText(BatteryModeEntity.Brightness.PERCENT_30.getName());
                screenLockItem.setValueText(BatteryModeEntity.ScreenLock.SEC_30.getName());
                wifiItem.setValueText(BatteryModeEntity.SwitchStatus.NO_CHANGE.getName());
                vibratorItem.setValueText(BatteryModeEntity.SwitchStatus.CLOSE.getName());
                modeEntity.screenBrightness = BatteryModeEntity.Brightness.PERCENT_30;
                modeEntity.screenLock = BatteryModeEntity.ScreenLock.SEC_30;
                modeEntity.wifi = BatteryModeEntity.SwitchStatus.NO_CHANGE;
                modeEntity.vibrate = BatteryModeEntity.SwitchStatus.CLOSE;
            } else {
                //Show the mode being edited.
                if (!TextUtils.isEmpty(intentEntity.name)) {
                    nameEdit.setText(intentEntity.name);
                }
                brightnessItem.setValueText(intentEntity.screenBrightness.getName());
                screenLockItem.setValueText(intentEntity.screenLock.getName());
                wifiItem.setValueText(intentEntity.wifi.getName());
                vibratorItem.setValueText(intentEntity.vibrate.getName());
                bluetoothItem.setChecked(intentEntity.bluetooth);
                silenceItem.setChecked(intentEntity.silence);
                hapticVibrateItem.setChecked(intentEntity.hapticFeedbackVibrate);
                hapticSoundItem.setChecked(intentEntity.hapticFeedbackSound);
                // After this assignment, saving writes into the host's own mode object, because
                // assignment shares the reference.
                modeEntity = intentEntity;
            }

            // The picker shows these entries in the order they are added.
            brightnessOptions = new ArrayList<>();
            brightnessOptions.add(getString(R.string.brightness_30));
            brightnessOptions.add(getString(R.string.brightness_50));
            brightnessOptions.add(getString(R.string.brightness_75));
            brightnessOptions.add(getString(R.string.brightness_100));
            brightnessOptions.add(getString(R.string.brightness_auto));

            screenLockOptions = new ArrayList<>();
            screenLockOptions.add(getString(R.string.screen_lock_15s));
            screenLockOptions.add(getString(R.string.screen_lock_30s));
            screenLockOptions.add(getString(R.string.screen_lock_1m));
            screenLockOptions.add(getString(R.string.screen_lock_5m));
            screenLockOptions.add(getString(R.string.screen_lock_10m));

            // One list serves both the Wi-Fi and the vibrator pickers.
            switchOptions = new ArrayList<>();
            switchOptions.add(getString(R.string.open));
            switchOptions.add(getString(R.string.close));
            switchOptions.add(getString(R.string.no_change));
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_iv:
                //show delete dialog;
                if (extraChecked) {
                    Toast.makeText(getActivity(), getString(R.string.addmode_delete_notice), Toast.LENGTH_SHORT).show();
                } else {
                    // Both dialog listeners get this fragment, so the dialog's result can act on
                    // its state.
                    DialogUtils.showConfirmDialog(getActivity()
                            , getString(R.string.addmode_title_notice), getString(R.string.addmode_delete_content),
                            getString(R.string.addmode_ok), getString(R.string.addmode_cancel),
                            new DeleteConfirmListener(this), new DeleteCancelListener(this));
                }
                break;
            case R.id.brightness_cv:
                //show brightness dialog
                if (null == brightnessPicker) {
                    // The picker is built with the host activity, so a click before the fragment
                    // is attached would get a null context.
                    brightnessPicker = new WheelPickerDialog(getActivity());
                    brightnessPicker.setItems(brightnessOptions);
                    brightnessPicker.setTitle(getString(R.string.brightness));
                    brightnessPicker.setPositiveListener(new BrightnessPickListener(this));
                }
                brightnessPicker.show();
                break;
            case R.id.screenlock_cv:
                //show screen lock time dialog
                if (null == screenLockPicker) {
                    screenLockPicker = new WheelPickerDialog(getActivity());
                    screenLockPicker.setItems(screenLockOptions);
                    screenLockPicker.setTitle(getString(R.string.screen_lock));
                    screenLockPicker.setPositiveListener(new ScreenLockPickListener(this));
                }
                screenLockPicker.show();
                break;
            case R.id.wifi_cv:
                //show wifi dialog
                if (null == wifiPicker) {
                    wifiPicker = new WheelPickerDialog(getActivity());
                    wifiPicker.setItems(switchOptions);
                    wifiPicker.setTitle(getString(R.string.wifi));
                    wifiPicker.setPositiveListener(new WifiPickListener(this));
                }
                wifiPicker.show();
                break;
            case R.id.vibrator_cv:
                //show vibrator dialog
                if (null == vibratorPicker) {
                    vibratorPicker = new WheelPickerDialog(getActivity());
                    vibratorPicker.setTitle(getString(R.string.vibrator));
                    vibratorPicker.setItems(switchOptions);
                    vibratorPicker.setPositiveListener(new VibratePickListener(this));
                }
                vibratorPicker.show();
                break;
            case R.id.negative_tv:
                //Cancel modify data， activity finish.
                finishWithResult(false);
                break;
            case R.id.positive_tv:
                //Save modify data， activity finish.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.addmode_please_addname), Toast.LENGTH_SHORT).show();
                } else {
                    modeEntity.name = nameEdit.getText().toString();
                    // The checkbox states are read only here at save time; until then they live
                    // only in the rows.
                    modeEntity.bluetooth = bluetoothItem.getChecked();
                    modeEntity.silence = silenceItem.getChecked();
                    modeEntity.hapticFeedbackVibrate = hapticVibrateItem.getChecked();
                    modeEntity.hapticFeedbackSound = hapticSoundItem.getChecked();
                    // Saving runs on AppExecutors with the fragment, so the task can read
                    // modeEntity and call finishWithResult.
                    AppExecutors.execute(new ModeSaveTask(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the result as an event and finishes the activity.
     */
    final void finishWithResult(Boolean updateMode) {
        Intent intent = new Intent();
        intent.putExtra("extra_update", updateMode);
        intent.putExtra("extra_checked", extraChecked);
        EventBus.getDefault().post(new ModeChangedEvent(intent));
        getActivity().finish();
    }

}
