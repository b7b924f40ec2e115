package com.valdevia.business.wing;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.HostLifecycle;

/**
 * Base of the host activity: its Android callbacks call the host's hooks.
 */
public abstract class WingActivity extends FragmentActivity implements HostLifecycle {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onHostStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onHostResume();
    }

    @Override
    protected void onPause() {
        onHostPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onHostStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onHostNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onModuleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        onAjxDestroy();
        super.onDestroy();
    }

    /**
     * A new intent that the host does not handle becomes the activity's intent.
     */
    @Override
    public void onHostNewIntent(Intent intent) {
        setIntent(intent);
    }
}
