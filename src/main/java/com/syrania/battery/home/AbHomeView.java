/*
 * Base class for custom home-screen card views that build their own content. When XML inflation
 * finishes, the subclass's layoutResourceId is inflated into this view and initUI then runs, so
 * initUI can look up those children; onCreate and onDestory are hooks the hosting screen calls
 * around the card's life.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class AbHomeView extends RelativeLayout {

    /**
     * Kept from the constructor because onFinishInflate needs a Context for LayoutInflater.
     */
    protected Context mContext;

    public AbHomeView(Context context) {
        this(context , null);
    }

    public AbHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override protected void onFinishInflate() {
        // Inflating into this with attachment means the layout's root children become direct
        // children of this RelativeLayout, and initUI must come after it.
        LayoutInflater.from(mContext).inflate(layoutResourceId() , this);
        initUI();
    }

    public abstract void onCreate();

    public abstract void onDestory();


    protected abstract void initUI();

    protected abstract int layoutResourceId();
}
