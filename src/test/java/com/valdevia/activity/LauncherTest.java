package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.android.permission.api.IPermissionService;
import com.valdevia.android.privacy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AppContext;
import unnamed.AppEnvironment;
import unnamed.AppLifecycleListener;
import unnamed.BaseService;
import unnamed.BundleTask;
import unnamed.PageConfig;
import unnamed.PageContext;
import unnamed.PageStack;
import unnamed.ServiceLocator;
import unnamed.ServiceRegistry;

import static org.robolectric.Shadows.shadowOf;

/** The launcher: consent on a first start, then the host screen with its main view and pages. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static BundleTask mainView;

    public static class MainViewRecorder extends BaseService {
        public MainViewRecorder(AppContext appContext) {
            super(appContext);
        }

        @Override
        public void onMainViewCreate(BundleTask task) {
            mainView = task;
        }
    }

    @Before
    public void setUp() {
        mainView = null;
        PageStack.clear();
        ServiceRegistry.register(AppLifecycleListener.class, "MainViewRecorder", MainViewRecorder.class, 0, true);
    }

    private static void agree() {
        ServiceLocator.getService(IPermissionService.class).setPrivacyAgreed(true);
    }

    @Test
    public void aFirstStartShowsTheConsentScreenAndAgreeingOpensTheHost() {
        NewMapActivity host = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        assertTrue(host.isFinishing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        splash.findViewById(R.id.tv_accept).performClick();
        assertTrue(ServiceLocator.getService(IPermissionService.class).isPrivacyAgreed());
        assertEquals(NewMapActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(NewMapActivity.class).setup();
        assertTrue(mainView != null && mainView.getActivity() instanceof NewMapActivity);
        assertEquals(PageConfig.homePagePath, PageStack.top().getUrl());
    }

    @Test
    public void declining_showsTheTipsAndExitClosesTheConsentScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_not_use).performClick();
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.cl_agreement_tips_root).getVisibility());
        splash.findViewById(R.id.tv_tips_exit).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(!ServiceLocator.getService(IPermissionService.class).isPrivacyAgreed());
    }

    @Test
    public void anEmptyButtonColourInTheConfigShowsTheConsentScreenInBlack() {
        AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("btnColor", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Color.BLACK, ((TextView) splash.findViewById(R.id.tv_not_use)).getCurrentTextColor());
    }

    @Test
    public void aDeepLinkBeforeTheContextIsReadyIsRoutedOnceItIs() {
        agree();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yydriver://open?url=path%3A%2F%2Forder.page.js&channel=sms"));
        Robolectric.buildActivity(NewMapActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PageConfig.homePagePath, PageStack.top().getUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PageContext top = PageStack.top();
        assertTrue(top instanceof Ajx3Page);
        assertEquals("path://order.page.js", top.getUrl());
    }

    @Test
    public void theBackgroundToastShowsAfter500msInBackgroundOnly() {
        agree();
        ActivityController<NewMapActivity> host = Robolectric.buildActivity(NewMapActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        String text = app.getString(com.autonavi.minimap.common.R.string.app_name) + "已进入后台";

        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(ShadowToast.getTextOfLatestToast());

        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
