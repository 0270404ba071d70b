/*
 * Opens HomeTabActivity, moves its pager to tab 2 and works the mode list in that tab's fragment.
 * Editing and adding go through an EditModeActivity built from the intent the tab started for
 * result. Checks cover the list, the mode table, the applied screen timeout, toasts and dialogs.
 * The mode table singleton outlives a test, so setup removes every non-default mode. Loads and
 * saves land on the main looper after work elsewhere, so await alternates looper time with real
 * sleeps.
 */
package com.syrania.battery.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syrania.battery.FreshApp;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.db.BatteryModeTable;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.manager.BatteryModeManager;
import com.syrania.battery.manager.ManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Tests that the Mode tab lists, applies, adds, edits and deletes battery modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeTabTest {
    private HomeTabActivity home;
    private RecyclerView list;
    /**
     * Looked up by key from ManagerFactory; its current mode id is how tests see which mode was
     * applied.
     */
    private final BatteryModeManager modeManager =
            (BatteryModeManager) ManagerFactory.getManager("battery_mode_mgr");

    @Before
    public void batteryAndNoSavedModes() {
        FreshApp.battery(BatteryApp.getContext(), 80, 0);
        // The database helper outlives a test; start each one with the built-in modes only.
        for (BatteryModeEntity mode : BatteryModeTable.getInstance().queryAll()) {
            if (!mode.isDefault) {
                BatteryModeTable.getInstance().delete(mode);
            }
        }
    }

    /**
     * expectedRows is the count after the tab's load lands: the 2 built-in modes plus any inserted
     * before the tab opens.
     */
    private void openModeTab(int expectedRows) {
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        list = home.tabs.get(2).getView().findViewById(R.id.recycle_view);
        await(() -> rows() == expectedRows);
    }

    /**
     * Runs up to 250 rounds of 20 ms looper time and 10 ms real sleep: the sleep lets other
     * threads post, and the idle runs what they posted. The final check fails the test if the
     * condition never held.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the row-th item of a WheelPickerDialog as a user does: scroll, let go, then OK. */
    static void pick(Dialog dialog, int row) {
        // Lets the dialog lay out first; before that its rows have no height and the assertion
        // below fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        ViewGroup wheel = dialog.findViewById(R.id.main_wv);
        int height = ((ViewGroup) wheel.getChildAt(0)).getChildAt(1).getHeight();
        assertTrue(height > 0);
        // Scrolling by one row's height times row puts that item at the selection, e.g. row 1 for
        // the 50% brightness pick.
        wheel.scrollTo(0, height * row);
        // An ACTION_UP ends the gesture so the wheel snaps to the nearest row; 200 ms of looper
        // time lets the snap finish before OK.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        dialog.findViewById(R.id.positive_tv).performClick();
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the looper runs
        // first to let a pending layout happen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Activity openEditor(View trigger) {
        trigger.performClick();
        // The tab starts the editor for result and Robolectric only records that, so the editor is
        // built from the recorded intent; idle runs what its setup posted.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditModeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return editor;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsModesAppliesTheCheckedOneAndShowsBuiltInModesReadOnly() {
        openModeTab(2);
        assertTrue(((CheckBox) row(0).findViewById(R.id.radio_bt)).isChecked());
        assertEquals(home.getString(R.string.def_mode_overlength), text(row(1), R.id.title_tv));

        row(1).findViewById(R.id.radio_bt).performClick();

        // Applying the second built-in mode makes -3 current and writes a 15000 ms screen timeout;
        // row 0 loses its check.
        assertEquals(-3, modeManager.getBatteryModeId());
        assertEquals(15000, Settings.System.getInt(home.getContentResolver(), "screen_off_timeout", 0));
        assertFalse(((CheckBox) row(0).findViewById(R.id.radio_bt)).isChecked());

        Activity viewer = openEditor(row(0));
        RecyclerView settings = viewer.findViewById(R.id.def_recycle_view);
        // A built-in mode opens as a list of 8 settings, titled with the mode's name.
        assertEquals(8, settings.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.def_mode_normal),
                text(viewer.findViewById(R.id.comm_bar), R.id.ct_navitation_title_tv));
        // Turning the screen keeps one settings list.
        Activity turned = Robolectric.buildActivity(EditModeActivity.class, viewer.getIntent()).setup().recreate().get();
        // recreate runs a configuration change; one child in add_fragment_ft shows the settings
        // fragment was not added a second time.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.add_fragment_ft)).getChildCount());
    }

    @Test
    public void addsAModeWithThePickersAndReloadsTheList() {
        openModeTab(2);
        home.findViewById(R.id.ct_option_iv1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditModeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        editor.findViewById(R.id.positive_tv).performClick();
        // Saving with an empty name shows a toast asking for one.
        assertEquals(editor.getString(R.string.addmode_please_addname), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.edit_mode_et)).setText("Night");
        editor.findViewById(R.id.brightness_cv).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("50%", text(editor.findViewById(R.id.brightness_cv), R.id.value_tv));
        editor.findViewById(R.id.bluetooth_cv).findViewById(R.id.rank_checkbox).performClick();
        editor.findViewById(R.id.positive_tv).performClick();

        await(() -> editor.isFinishing() && rows() == 3);
        assertEquals("Night", text(row(2), R.id.title_tv));
        assertEquals(home.getString(R.string.def_mode_custom_desc), text(row(2), R.id.desc_tv));
        // Index 2 is the row after the two built-in modes; the screen lock was never picked, so
        // SEC_30 is the value a new mode starts with.
        BatteryModeEntity saved = BatteryModeTable.getInstance().queryAll().get(2);
        assertEquals(BatteryModeEntity.Brightness.PERCENT_50, saved.screenBrightness);
        assertEquals(BatteryModeEntity.ScreenLock.SEC_30, saved.screenLock);
        assertTrue(saved.bluetooth);
    }

    @Test
    public void aReloadReachesTheListOnlyOnTheMainThread() throws Exception {
        openModeTab(2);
        insertTrip();
        // ModeLoadTask runs on a plain thread and is joined, yet the list still has 2 rows; the
        // result reaches the adapter only when the main looper runs, and then it has 3.
        Thread load = new Thread(new ModeLoadTask((ModeListAdapter) list.getAdapter()));
        load.start();
        load.join();
        assertEquals(2, rows());
        shadowOf(getMainLooper()).idle();
        assertEquals(3, rows());
    }

    private static void insertTrip() {
        // A custom mode (false) with 75% brightness, a 1-minute lock, wifi turned on and vibration
        // left as is; unset fields keep the constructor's values.
        BatteryModeEntity mode = new BatteryModeEntity(false);
        mode.name = "Trip";
        mode.screenBrightness = BatteryModeEntity.Brightness.PERCENT_75;
        mode.screenLock = BatteryModeEntity.ScreenLock.MIN_01;
        mode.wifi = BatteryModeEntity.SwitchStatus.OPEN;
        mode.vibrate = BatteryModeEntity.SwitchStatus.NO_CHANGE;
        BatteryModeTable.getInstance().insert(mode);
    }

    @Test
    public void deletesACustomModeButNotTheCurrentOne() {
        insertTrip();
        openModeTab(3);

        // The current mode can't be deleted; saving it updates its row and applies it again.
        row(2).findViewById(R.id.radio_bt).performClick();
        Activity editor = openEditor(row(2));
        assertEquals("Trip", ((EditText) editor.findViewById(R.id.edit_mode_et)).getText().toString());
        assertEquals("75%", text(editor.findViewById(R.id.brightness_cv), R.id.value_tv));
        // Trip was just checked and is the current mode, so the delete button only toasts and
        // opens no dialog.
        editor.findViewById(R.id.delete_iv).performClick();
        assertEquals(editor.getString(R.string.addmode_delete_notice), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        editor.findViewById(R.id.screenlock_cv).performClick();
        // Row 3 of the lock wheel is 5 minutes; saving the current mode applies it again, so the
        // timeout becomes 300000 ms.
        pick(ShadowDialog.getLatestDialog(), 3);
        editor.findViewById(R.id.positive_tv).performClick();
        await(() -> editor.isFinishing()
                && Settings.System.getInt(home.getContentResolver(), "screen_off_timeout", 0) == 300000);
        assertEquals(BatteryModeEntity.ScreenLock.MIN_05, BatteryModeTable.getInstance().queryAll().get(2).screenLock);
        assertEquals(3, rows());

        // With the first built-in mode current again, deleting Trip asks for confirmation; the
        // positive button deletes it and the list reloads to 2.
        row(0).findViewById(R.id.radio_bt).performClick();
        Activity other = openEditor(row(2));
        other.findViewById(R.id.delete_iv).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> other.isFinishing() && rows() == 2);
        List<BatteryModeEntity> left = BatteryModeTable.getInstance().queryAll();
        assertEquals(2, left.size());
    }
}
