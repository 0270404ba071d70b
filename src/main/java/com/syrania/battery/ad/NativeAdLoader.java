/*
 * Base class for one ad source bound to one AdConfig.AdType. The constructor builds the source's
 * ad object through createAdObject. start stores the callback and triggers doLoad, and show
 * renders into a view. AdManager keeps one instance per type and source.
 */
package com.syrania.battery.ad;

import android.app.Activity;
import android.view.View;

/**
 * 广告加载器
 */
public abstract class NativeAdLoader {
    protected NativeAdCallback listener;
    protected Object adObject;
    protected AdConfig.AdType type;

    protected NativeAdLoader(AdConfig.AdType type) {
        this.type = type;
        // Runs inside the base constructor, so a subclass override executes before that subclass's
        // own field initializers.
        this.adObject = createAdObject(type);
    }

    protected final void start(NativeAdCallback listener, Activity activity) {
        // Each start overwrites the stored listener, so only the latest caller is kept.
        this.listener = listener;
        doLoad();
    }

    /**
     * 清除广告, 把 listener 置为 null
     */
    public void clearListener() {
        this.listener = null;
    }


    /**
     * 创建具体的广告
     */
    protected abstract Object createAdObject(AdConfig.AdType type);

    protected abstract void doLoad();

    /**
     * 显示广告
     *
     * @param target 正在显示的对象
     */
    protected abstract void show(View target);

}
