/*
 * Receives FCM messages, turns each into a NotificationModel, logs it and hands it to
 * pushNotificationReceived, which does nothing in this class. The model comes from
 * getNotificationModel when that returns one, otherwise from the RemoteMessage constructor.
 * isAppInBackground is a separate check of whether this app's package is in the foreground. It
 * uses running process importance on Lollipop and later, and the top running task on older
 * versions.
 */
package com.telrolio.fcm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class NotificationMessagingService extends FirebaseMessagingService {
    private static final String TAG = NotificationMessagingService.class.getSimpleName();

    public NotificationMessagingService() {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A subclass overriding getNotificationModel can supply its own model. A null result, as
        // returned here, falls back to copying the RemoteMessage's fields directly.
        NotificationModel notificationModel = getNotificationModel(remoteMessage);
        if (notificationModel == null) {
            notificationModel = new NotificationModel(remoteMessage);
        }
        Log.e(TAG, "notificationModel: " + notificationModel.toString());
        pushNotificationReceived(notificationModel);
    }

    public NotificationModel getNotificationModel(RemoteMessage remoteMessage) {
        return null;
    }

    public void pushNotificationReceived(NotificationModel notificationModel) {

    }

    /**
     * @return whether our app is available in the background or foreground. true if app is in background
     */
    public boolean isAppInBackground() {
        // Starts as true, so the app counts as in the background unless a check below positively
        // finds its package in front.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            // Any foreground process whose package list contains this app's package name flips the
            // result to false. Processes at other importance levels are ignored.
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            try {
                // Only the single topmost task is requested. Any exception, including an empty
                // list from get(0), is caught below and treated as background.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(getPackageName())) {
                    isInBackground = false;
                }
            } catch (Exception e) {
                isInBackground = true;
            }
        }
        return isInBackground;
    }
}
