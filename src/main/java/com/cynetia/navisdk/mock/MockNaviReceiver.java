package com.cynetia.navisdk.mock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NaviContext;

/** Debug engines only: "com.cynetia.MOCK_ACTION" with an int "state" sets the mock mode. */
public class MockNaviReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("state")) {
            NaviContext.getInstance().setMockState(intent.getIntExtra("state", 0));
        }
    }
}
