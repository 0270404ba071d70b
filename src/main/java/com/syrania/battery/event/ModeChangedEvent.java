package com.syrania.battery.event;

import android.content.Intent;

/**
 * EventBus payload carrying the edit result of a battery mode (extras extra_update, extra_checked).
 */
public class ModeChangedEvent {
    private final Intent intent;

    public ModeChangedEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
