/*
 * Hosts the mode editor. onCreate reads a BatteryModeEntity and two flags from the launching
 * Intent, then picks DefaultModeFragment or CustomModeFragment by the entity's isDefault flag. It
 * titles the toolbar with the mode name and attaches the chosen fragment. The flags stay in fields
 * so the hosted fragment can read them later through isChecked and getMode.
 */
package com.syrania.battery.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.CommonToolbar;

/**
 * 编辑模式
 */
public class EditModeActivity extends BaseActivity {

    private Fragment modeFragment;

    private CommonToolbar toolbar;
    private String modeTitle;
    private boolean addMode;
    private boolean modeChecked;
    private BatteryModeEntity batteryMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mode);
        Intent intent = getIntent();
        // With no "extra" entry the mode stays null and the whole setup block is skipped, leaving
        // no fragment and an untitled toolbar.
        batteryMode = (BatteryModeEntity) intent.getSerializableExtra("extra");
        addMode = intent.getBooleanExtra("extra_add", false);
        modeChecked = intent.getBooleanExtra("extra_checked", false);
        if (batteryMode != null) {
            modeTitle = batteryMode.name;
            if (batteryMode.isDefault) {
                modeFragment = new DefaultModeFragment();
            } else {
                modeFragment = new CustomModeFragment();
            }
            toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
            if (modeTitle != null) {
                toolbar.setTitle(modeTitle);
            }
            // After a recreation the fragment manager has already restored the mode fragment.
            if (savedInstanceState == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.add_fragment_ft, modeFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Boxes the flag read from "extra_checked", which is false when the Intent lacked it.
     */
    public final Boolean isChecked() {
        return modeChecked;
    }

    /**
     * In add mode this returns null even when an entity was passed, so callers see a new mode
     * rather than the existing one.
     */
    public final BatteryModeEntity getMode() {
        return addMode ? null : batteryMode;
    }
}
