/*
 * Stores the FCM registration token through NotifcationPref. onNewToken saves each token FCM
 * issues, and generateLatestToken fetches the current token on demand, using the App instance as
 * context.
 */
package com.telrolio.fcm;

import android.util.Log;

import com.telrolio.Base.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class NotificationService extends FirebaseMessagingService {
    public NotificationService() {
    }

    @Override
    public void onNewToken(String tokenId) {
        super.onNewToken(tokenId);

        NotifcationPref.getInstance(this).saveNotificationToken(tokenId);
        Log.e("Notification Token : ", tokenId);
    }

    public static void generateLatestToken() {
        String tokenId = FirebaseInstanceId.getInstance().getToken();

        NotifcationPref.getInstance(App.getInstance()).saveNotificationToken(tokenId);
        // A null token is still passed to saveNotificationToken; only the log line is skipped.
        if (tokenId != null) {
            Log.e("Notification Token :", tokenId);
        }

    }
}
