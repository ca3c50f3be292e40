package com.telrolio.fcm;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands push notifications that arrive while the app is in the foreground to the registered
 * listeners, on the main thread.
 */
public class PushNotificationHelper {

    private final Handler mainHandler;
    private final List<PushNotificationHelperListener> listeners = new ArrayList<>();

    /**
     * @param context the application; listeners are called on its main looper
     */
    public PushNotificationHelper(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void addNotificationHelperListener(PushNotificationHelperListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeNotificationHelperListener(PushNotificationHelperListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts the notification to every listener registered when the post runs. Safe to call from any
     * thread.
     */
    public void triggerNotificationListener(final NotificationModel notificationModel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PushNotificationHelperListener listener : new ArrayList<>(listeners)) {
                    listener.onPushNotificationReceived(notificationModel);
                }
            }
        });
    }

    public interface PushNotificationHelperListener {
        void onPushNotificationReceived(NotificationModel notificationModel);
    }
}
