/*
 * Typed accessors over the key-value data held by the base NotificationModel, built from either a
 * RemoteMessage or a Bundle. Keys come from the service constants, and text fields pass through
 * getValidString.
 */
package com.telrolio.fcm.appbase;

import android.os.Bundle;

import com.telrolio.fcm.NotificationModel;
import com.telrolio.pojo.notification.DetailModel;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class AppNotificationModel extends NotificationModel
{

	public AppNotificationModel(RemoteMessage remoteMessafe) {
		super(remoteMessafe);
	}

	public AppNotificationModel(Bundle bundle)
	{
		super(bundle);
	}


	public String getNotiType()
	{
		return getValidString(getDataFromKey(AppNotificationMessagingService.KEY_NOTIFICATION_TYPE));
	}

	public String getTitle()
	{
		return getValidString(getDataFromKey(AppNotificationMessagingService.KEY_TITLE));
	}

	public String getMessage()
	{
		return getValidString(getDataFromKey(AppNotificationMessagingService.KEY_MESSAGE));
	}

	public Long getNotificationTime() throws IllegalArgumentException
	{
		String time = getDataFromKey(AppNotificationMessagingService.KEY_NOTIFICATION_TIME);
		try {
			// A non-numeric value such as "12a" makes parseLong throw, as does a null value, and
			// both are rethrown as IllegalArgumentException with a fixed message.
			return Long.parseLong(time);
		}
		catch (NumberFormatException e)
		{
			throw getIlllegalArgumentExceptiom("Notification time is not valid");
		}
	}

	public IllegalArgumentException getIlllegalArgumentExceptiom(String msg)
	{
		return new IllegalArgumentException(msg);
	}

	public DetailModel getDetails(){
		Gson gson = new Gson();
		String data = getDataFromKey(AppNotificationMessagingService.KEY_DETAILS);
		// The details value is JSON mapped onto DetailModel, so a null string gives null and
		// malformed JSON makes Gson throw.
		return gson.fromJson(data, DetailModel.class);
	}
}
