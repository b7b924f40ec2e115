package com.valdevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.privacy.R;

import unnamed.AgreementDialog;
import unnamed.AppEnvironment;
import unnamed.AppLifecycleListener;
import unnamed.AppStateTracker;
import unnamed.BundleTask;
import unnamed.AppConfig;
import unnamed.ServiceLocator;

/**
 * The privacy consent screen of a first start. Agreeing stores the agreement and opens the host
 * screen; exiting closes the app.
 */
public class SplashActivity extends Activity {
    private boolean backTaken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        AppStateTracker.dispatch(l -> l.onSplashCreate(new BundleTask(this, root)));
        AppConfig config = AppEnvironment.INSTANCE.getAppContext().getConfig();
        new PrivacyAgreement(this, root, config, new AgreementDialog.AgreementCallback() {
            @Override
            public void onAccept() {
                ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
                startActivity(new Intent(SplashActivity.this, NewMapActivity.class));
                finish();
            }

            @Override
            public void onExit() {
            }
        }).applyTheme();
    }

    @Override
    public void onBackPressed() {
        backTaken = false;
        AppStateTracker.dispatch(l -> backTaken |= l.onSplashBackPressed());
        if (!backTaken) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        AppStateTracker.dispatch(AppLifecycleListener::onSplashDestroy);
        super.onDestroy();
    }

    static class PrivacyAgreement extends AgreementDialog {
        PrivacyAgreement(Activity activity, FrameLayout container, AppConfig config, AgreementCallback callback) {
            super(activity, container, config, callback);
        }

        @Override
        public int getLayoutId() {
            return R.layout.privacy_agreement;
        }

        @Override
        public String getDefaultAgreementDesc() {
            return activity.getString(R.string.agreement_default_desc);
        }
    }
}
