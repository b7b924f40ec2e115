package com.autonavi.services.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push broadcasts reach the PushMessageReceiver that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String type, String extraMap) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("title", "Order");
        intent.putExtra("summary", "A new order is waiting");
        intent.putExtra("extraMap", extraMap);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAPushWithAWebLinkOpensIt() {
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", null, "{\"actionUri\":\"https://example.com/notice\"}");

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/notice", opened.getDataString());
    }

    @Test
    public void tappingAPushWithAnotherSchemeOpensNothing() {
        push("com.alibaba.push2.action.NOTIFICATION_OPENED", null, "{\"actionUri\":\"ftp://example.com/notice\"}");

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anInAppPushPostsANotificationThatOpensTheHostScreen() {
        push("com.alibaba.sdk.android.push.RECEIVE", "inapp", "{\"msgId\":\"m1\",\"actionUri\":\"amapuri://order?id=7\"}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Order", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("com.valdevia.activity.NewMapActivity", tap.getComponent().getClassName());
        assertEquals("amapuri://order?id=7", tap.getDataString());
        assertEquals("m1", tap.getStringExtra("key_message_id"));
    }
}
