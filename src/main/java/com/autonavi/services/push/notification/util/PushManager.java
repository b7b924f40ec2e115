/*
 * Turns push payloads into local system notifications and can clear them. onMessage is the entry
 * point: it drops messages without content, fills in a blank title, and hands the message id and
 * actionUri from the extras to sendNotifaction. That method builds the notification and picks one
 * of three tap intents, all aimed at the app's host activity: a URI already in the app scheme, a
 * URI in the scheme stored in preferences rewritten to the app scheme, or no URI. startPush only
 * reports the PushConfig enable setting.
 */
package com.autonavi.services.push.notification.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;

import java.util.Map;

import unnamed.AppScreens;

public class PushManager
{
  public static final boolean startPush(Context context)
  {
    return startPush(context, false);
  }

  /**
   * Both overloads ignore their arguments; the result comes solely from PushConfig.getPushEnable
   * and nothing is started here.
   */
  public static final boolean startPush(Context context, boolean flag)
  {
    return PushConfig.getPushEnable();
  }

  public static void clearNotification()
  {
    // Uses the application's NotificationManager, so cancelAll removes every notification this app
    // has shown, not only push ones; a SecurityException from it is swallowed.
    NotificationManager notificationManager = (NotificationManager)AMapAppGlobal.getApplication().getSystemService("notification");
    try
    {
      notificationManager.cancelAll();
    }
    catch (SecurityException e)
    {
    }
  }

  public static void onMessage(Context context, String title, String content, Map<String, String> extraMap)
  {
    // Messages with null or empty content are dropped without a notification, and an empty title
    // becomes two spaces.
    if (!TextUtils.isEmpty(content))
    {
      String shownTitle = TextUtils.isEmpty(title) ? "  " : title;
      // extraMap must not be null, since msgId and actionUri are read from it; a missing key just
      // passes null for that argument.
      sendNotifaction(context, extraMap.get("msgId"), shownTitle, content, extraMap.get("actionUri"));
    }
  }

  @TargetApi(value=16)
  private static void sendNotifaction(Context context, String messageId, String title, String content, String actionUri)
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setAutoCancel(true);
    builder.setContentTitle(title);
    builder.setTicker(content);
    builder.setContentText(content);
    builder.setSmallIcon(context.getApplicationInfo().icon);
    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.v3_icon));
    // -1 sets every default bit, so sound, vibration and lights all follow the system defaults.
    builder.setDefaults(-1);
    builder.setChannelId("100000");
    Intent intent = new Intent();
    // The stored scheme defaults to empty, which turns off the second branch below.
    String scheme = new MapSharePreference(MapSharePreference.SharePreferenceName.save_mult_cp).getStringValue("scheme", "");
    if ((!TextUtils.isEmpty(actionUri)) && (actionUri.startsWith(serverkey.getAppScheme())))
    {
      intent.setPackage(context.getPackageName());
      intent.setClassName(context.getApplicationContext(), AppScreens.getInstance().screens.getHostActivityName());
      // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-activity context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("owner", "umengPush");
      intent.putExtra("com.autonavi.bundle.notification.INTENT.KEY", "INTENT.FROM.PUSH");
      intent.putExtra("key_message_id", messageId);
      intent.setData(Uri.parse(actionUri));
    }
    else if ((!TextUtils.isEmpty(actionUri)) && (!TextUtils.isEmpty(scheme)) && (actionUri.startsWith(scheme)))
    {
      intent.setPackage(context.getPackageName());
      intent.setClassName(context.getApplicationContext(), AppScreens.getInstance().screens.getHostActivityName());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("owner", "umengPush");
      intent.putExtra("com.autonavi.bundle.notification.INTENT.KEY", "INTENT.FROM.PUSH");
      intent.putExtra("key_message_id", messageId);
      // Replace the stored scheme with the app scheme
      intent.setData(Uri.parse(serverkey.getAppScheme() + actionUri.substring(actionUri.indexOf(":"))));
    }
    else
    {
      // An empty or unmatched actionUri just opens the host activity, with no data, owner or
      // message id extras.
      intent.setPackage(context.getPackageName());
      intent.setClassName(context.getApplicationContext(), AppScreens.getInstance().screens.getHostActivityName());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("com.autonavi.bundle.notification.INTENT.KEY", "INTENT.FROM.PUSH");
    }
    // The request code is the notification id, so each notification keeps its own
    // PendingIntent and its own extras.
    int notificationId = (int)System.currentTimeMillis();
    // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same request
    // code; the millisecond time cast to int may be negative, and two notifications posted in the
    // same millisecond share an id, so the later replaces the earlier.
    builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    Notification notification = builder.build();
    ((NotificationManager)AMapAppGlobal.getApplication().getSystemService("notification")).notify(notificationId, notification);
  }
}
