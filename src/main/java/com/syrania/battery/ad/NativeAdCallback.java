package com.syrania.battery.ad;

import android.view.View;

/**
 * A failing source may pass this callback on to another source instead of calling onAdResult.
 */
public interface NativeAdCallback {
    /**
     * 广告加载结束，成功失败都会回调
     *
     * @param success 是否加载成功
     * @param item    加载成功且广告非AdMob时会返回此对象，其余情况为null
     * @param view    加载成功且为AdMob广告时会返回此广告视图，其余为null
     */
    void onAdResult(boolean success, NativeAdItem item, View view);

    /**
     * 广告已被点击
     */
    void onAdClicked();
}
