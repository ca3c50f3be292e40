/*
 * Handles incoming push messages by turning each RemoteMessage into an AppNotificationModel
 * through getNotificationModel and then routing it in pushNotificationReceived. When the app is in
 * the background it posts a system notification that opens SplashActivity with the message data as
 * extras. Otherwise it passes the model to the app-wide push notification helper for in-app
 * handling. createNotifiationChhanel registers the channel whose id is the app_name string, which
 * is the id sendNotification posts to, so on API 26 and above it has to run before any
 * notification can appear.
 */
package com.telrolio.fcm.appbase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.telrolio.Base.App;
import com.telrolio.R;
import com.telrolio.fcm.NotificationMessagingService;
import com.telrolio.fcm.NotificationModel;
import com.telrolio.ui.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

public class AppNotificationMessagingService extends NotificationMessagingService {

	
	/**
	 * Keys in the message data payload, read by AppNotificationModel.
	 */
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_DETAILS = "details";

	public static final String KEY_TITLE = "title";

	public static final String KEY_NOTIFICATION_TYPE = "noti_type";

	public static final String KEY_NOTIFICATION_TIME = "notification_time";

    @Override
	public void pushNotificationReceived(NotificationModel notificationModel) {
		super.pushNotificationReceived(notificationModel);
		// The cast holds because getNotificationModel below always builds an AppNotificationModel,
		// and the null check only skips a null model.
		AppNotificationModel appNotificationModel = (AppNotificationModel) notificationModel;
		if (appNotificationModel != null)
		{
			boolean appInBackground = isAppInBackground();
			if (appInBackground) {
				sendNotification(appNotificationModel);
			}
			else
			{
				App.getInstance().getPushNotificationHelper().triggerNotificationListener(notificationModel);
			}
		}
	}

	private void sendNotification(AppNotificationModel notification)
	{
		String title = notification.getTitle();
		String message = notification.getMessage();
		// The message data is copied into the launch intent only when a bundle is returned, so
		// SplashActivity can read it from its extras.
		Bundle bundle = notification.setNotificationBundleManually();
		Intent intent = new Intent(this, SplashActivity.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
		// extras of the previous pending intent, and FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The channel id is the app_name string, the same id createNotifiationChhanel registers.
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, getResources().getString(R.string.app_name))
						.setSmallIcon(R.mipmap.ic_launcher_notification)
						.setContentTitle(title)
						.setContentText(message)
						.setSound(defaultSoundUri)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed id 0 makes each new notification replace the one already shown rather than
		// stack.
		notificationManager.notify(0, notificationBuilder.build());
	}
    @Override
    public NotificationModel getNotificationModel(RemoteMessage remoteMessage) {
       return new AppNotificationModel(remoteMessage);
    }


    public static void createNotifiationChhanel(Context context)
    {
		// Notification channels exist only from API 26, so on older versions nothing is created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
			CharSequence name = context.getString(R.string.app_name);
			String descriptionText = context.getString(R.string.app_name);

			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			// The app name serves as both channel id and visible name.
			NotificationChannel mChannel = new NotificationChannel(name.toString(), name, importance);
			mChannel.setDescription(descriptionText);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(mChannel);
		}
    }


}
