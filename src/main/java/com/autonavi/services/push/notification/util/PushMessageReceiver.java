/*
 * Receives the push SDK's callbacks, most of which only log. onNotificationOpened turns the
 * actionUri found in the click's JSON extras into an activity launch, using the same scheme
 * routing as PushManager.sendNotifaction but without a message id, and also opening http and https
 * links through a VIEW intent. onNotificationReceivedInApp passes the message to
 * PushManager.onMessage, which posts it as a local notification whose tap goes through
 * PushManager's own PendingIntent rather than this class.
 */
package com.autonavi.services.push.notification.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.server.aos.serverkey;

import java.util.Map;

import org.json.JSONObject;

import unnamed.AppScreens;

public class PushMessageReceiver
  extends MessageReceiver
{
  private static final String TAG = "PushMessageReceiver";

  @Override
  public void onNotification(Context context, String title, String summary, Map<String, String> extraMap)
  {
    // Only logs; nothing is posted or launched from here.
    Logs.i("PushMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
  }

  @Override
  public void onMessage(Context context, CPushMessage message)
  {
    Logs.i("PushMessageReceiver", "onMessage, messageId: " + message.getMessageId() + ", title: " + message.getTitle() + ", content:" + message.getContent());
  }

  @Override
  public void onNotificationOpened(Context context, String title, String summary, String extraMap)
  {
    Logs.i("PushMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    // actionUri stays null when extraMap is null or not valid JSON, and optString gives an empty
    // string when the key is absent; all these cases fail the emptiness check below and nothing is
    // launched.
    String actionUri = null;
    if (extraMap != null)
    {
      try
      {
        actionUri = new JSONObject(extraMap).optString("actionUri");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    Logs.d("PushService", "packageName=" + context.getPackageName());
    if (!TextUtils.isEmpty(actionUri))
    {
      Intent intent = new Intent();
      // An empty stored scheme, the default, must skip the second branch, because every string
      // starts with the empty string.
      String scheme = new MapSharePreference(MapSharePreference.SharePreferenceName.save_mult_cp).getStringValue("scheme", "");
      if (actionUri.startsWith(serverkey.getAppScheme()))
      {
        intent.setPackage(context.getPackageName());
        intent.setClassName(context, AppScreens.getInstance().screens.getHostActivityName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("owner", "umengPush");
        intent.putExtra("com.autonavi.bundle.notification.INTENT.KEY", "INTENT.FROM.PUSH");
        intent.setData(Uri.parse(actionUri));
      }
      else if ((!TextUtils.isEmpty(scheme)) && (actionUri.startsWith(scheme)))
      {
        intent.setPackage(context.getPackageName());
        intent.setClassName(context, AppScreens.getInstance().screens.getHostActivityName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("owner", "umengPush");
        intent.putExtra("com.autonavi.bundle.notification.INTENT.KEY", "INTENT.FROM.PUSH");
        // Replace the stored scheme with the app scheme
        intent.setData(Uri.parse(serverkey.getAppScheme() + actionUri.substring(actionUri.indexOf(":"))));
      }
      else
      {
        // Only web links are opened externally
        if ((!actionUri.startsWith("http://")) && (!actionUri.startsWith("https://")))
          return;
        // Any app that handles VIEW for the link may open it; URIs in other schemes were already
        // dropped by the return above.
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(actionUri));
      }
      // NEW_TASK is set on every branch because the receiver's context is not an activity.
      context.startActivity(intent);
    }
  }

  @Override
  protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap)
  {
    Logs.i("PushMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
  }

  @Override
  protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl)
  {
    Logs.i("PushMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    // title and summary become the notification title and content, so a null or empty summary
    // means no notification is posted.
    PushManager.onMessage(context, title, summary, extraMap);
  }

  @Override
  protected void onNotificationRemoved(Context context, String messageId)
  {
    Logs.i("PushMessageReceiver", "onNotificationRemoved");
  }
}
