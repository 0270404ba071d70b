/*
 * Shows a built-in mode's eight settings as a read-only list. onCreateView builds the view once,
 * takes the mode from an EditModeActivity host and, when it exists, appends one SettingItem per
 * setting holding an icon resource, a label and a value text. ModeAdapter binds itemList by
 * position into ModeItemViewHolder rows. DividerItemDecoration draws a divider under every row but
 * the last, inset 12 dp from each side.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.entity.SettingItem;
import com.syrania.battery.util.DensityUtils;
import com.syrania.battery.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Default mode detail fragment.
 */
public class DefaultModeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ModeAdapter adapter;
    private View rootView;
    private BatteryModeEntity modeEntity;
    /**
     * Filled once in onCreateView; it stays empty when the host is not an EditModeActivity or has
     * no mode, which gives an empty list.
     */
    private List<SettingItem> itemList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root stops a second onCreateView from appending all eight items again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.default_mode_fragment, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.def_recycle_view);
            // The layout manager and the adapter's inflater use the application context rather
            // than the activity.
            recyclerView.setLayoutManager(new LinearLayoutManager(BatteryApp.getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration());

            adapter = new ModeAdapter();
            recyclerView.setAdapter(adapter);

            // instanceof is false for a null activity, so a detached fragment skips the whole
            // block.
            if (getActivity() instanceof EditModeActivity) {
                modeEntity = ((EditModeActivity) getActivity()).getMode();
                // The items are added after setAdapter with no notify call, so they rely on being
                // present before the list first lays out.
                if (modeEntity != null) {

                    SettingItem brightnessItem = new SettingItem();
                    // The id holds a drawable resource, which onBindViewHolder passes to
                    // setImageResource.
                    brightnessItem.setId(R.mipmap.mode_brightness_ic);
                    brightnessItem.setName(getString(R.string.brightness));
                    brightnessItem.setDescription(modeEntity.screenBrightness.getName());
                    itemList.add(brightnessItem);

                    SettingItem screenLockItem = new SettingItem();
                    screenLockItem.setId(R.mipmap.mode_lock_screen);
                    screenLockItem.setName(getString(R.string.screen_lock));
                    screenLockItem.setDescription(modeEntity.screenLock.getName());
                    itemList.add(screenLockItem);

                    SettingItem wifiItem = new SettingItem();
                    wifiItem.setId(R.mipmap.mode_wifi);
                    wifiItem.setName(getString(R.string.wifi));
                    wifiItem.setDescription(modeEntity.wifi.getName());
                    itemList.add(wifiItem);

                    SettingItem vibrateItem = new SettingItem();
                    vibrateItem.setId(R.mipmap.mode_vibrator);
                    vibrateItem.setName(getString(R.string.vibrator));
                    vibrateItem.setDescription(modeEntity.vibrate.getName());
                    itemList.add(vibrateItem);

                    SettingItem bluetoothItem = new SettingItem();
                    bluetoothItem.setId(R.mipmap.mode_bluetooth);
                    bluetoothItem.setName(getString(R.string.bluetooth));
                    // Boolean settings show as the open or close string.
                    bluetoothItem.setDescription(getString(modeEntity.bluetooth ? R.string.open : R.string.close));
                    itemList.add(bluetoothItem);

                    SettingItem silenceItem = new SettingItem();
                    silenceItem.setId(R.mipmap.mode_silence);
                    silenceItem.setName(getString(R.string.silence));
                    silenceItem.setDescription(getString(modeEntity.silence ? R.string.open : R.string.close));
                    itemList.add(silenceItem);

                    SettingItem hapticVibrateItem = new SettingItem();
                    hapticVibrateItem.setId(R.mipmap.mode_haptic_vibrator_ic);
                    hapticVibrateItem.setName(getString(R.string.haptic_vibrator));
                    // Unlike the other toggles, haptic vibration shows the vibrator string when on
                    // and close when off.
                    hapticVibrateItem.setDescription(getString(
                            modeEntity.hapticFeedbackVibrate ? R.string.vibrator : R.string.close));
                    itemList.add(hapticVibrateItem);

                    SettingItem hapticSoundItem = new SettingItem();
                    hapticSoundItem.setId(R.mipmap.mode_haptic_sound);
                    hapticSoundItem.setName(getString(R.string.haptic_sound));
                    hapticSoundItem.setDescription(getString(
                            modeEntity.hapticFeedbackSound ? R.string.open : R.string.close));
                    itemList.add(hapticSoundItem);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The adapter reads the outer itemList directly, so it holds no copy of its own.
     */
    private final class ModeAdapter extends RecyclerView.Adapter {

        private ModeAdapter() {
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent the item root's layout parameters are not applied, and
            // RecyclerView gives the row its default ones.
            View view = LayoutInflater.from(BatteryApp.getContext()).inflate(R.layout.default_mode_item_layout, null);
            return new ModeItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only ModeItemViewHolder rows are created, so this check always passes for holders
            // made by this adapter.
            if (holder instanceof ModeItemViewHolder) {
                final ModeItemViewHolder modeHolder = (ModeItemViewHolder) holder;
                SettingItem item = itemList.get(position);
                modeHolder.iconView.setImageResource(item.getId());
                modeHolder.keyView.setText(item.getName());
                modeHolder.valueView.setText(item.getDescription());
            }
        }

        @Override
        public final int getItemCount() {
            // An empty itemList gives zero rows, and the decoration then has nothing to draw.
            return itemList.size();
        }
    }

    private final class ModeItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView keyView;
        private TextView valueView;

        public ModeItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            keyView = itemView.findViewById(R.id.key_tv);
            valueView = itemView.findViewById(R.id.value_tv);
        }
    }

    /**
     * Draws over the rows rather than under them, so the divider is painted on top of each row's
     * bottom edge.
     */
    private final class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private Paint paint;
        private Drawable divider;

        public DividerItemDecoration() {
            context = BatteryApp.getContext();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            divider = context.getResources().getDrawable(R.drawable.divider_line);
        }

        @Override
        public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            //draw item divider.
            final int left = parent.getPaddingLeft() + DensityUtils.dpToPx(context, 12.0F);
            final int right = parent.getWidth() - parent.getPaddingRight() - DensityUtils.dpToPx(context, 12.0F);
            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Comparing the adapter position with the count skips the divider only for the
                // last item in the data, not just the last visible child.
                int position = parent.getChildAdapterPosition(child);
                int count = parent.getAdapter().getItemCount();
                if (position != count - 1) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Adding the bottom margin and translationY keeps the divider attached to a
                    // row while it moves in an animation.
                    final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                    // The local names are swapped against setBounds order: for a row bottom of 200
                    // and a divider 2 px high, the bounds run from 198 to 200, inside the row.
                    final int bottom = top - divider.getIntrinsicHeight();
                    divider.setBounds(left, bottom, right, top);
                    divider.draw(canvas);
                }
            }
        }
    }
}
