/*
 * Keeps an FCM message's fields in a Serializable object that can be built from a RemoteMessage or
 * from a Bundle keyed like FCM's raw extras ("from", "google.to", "google.sent_time" and so on).
 * setNotificationBundleManually writes the fields back under those keys, so the Bundle constructor
 * can rebuild the model from its output. The notification field is transient and is not
 * serialized. On the Bundle path it is set from getNotification, which returns null. toString
 * builds a multi-line log dump, and getDataFromKey reads single values from the data payload.
 */
package com.telrolio.fcm;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

public class NotificationModel extends BaseModel implements Serializable {
    public String from;
    public String to;
    public long sentTime;
    public int ttl;
    public String messageId;
    public String collapseKey;
    public Map<String, String> data;
    /**
     * Excluded from Java serialization, so a deserialized model has a null notification.
     */
    transient RemoteMessage.Notification notification;


    public NotificationModel(RemoteMessage remoteMessage) {
        this.from = remoteMessage.getFrom();
        this.to = remoteMessage.getTo();
        this.sentTime = remoteMessage.getSentTime();
        this.ttl = remoteMessage.getTtl();
        this.messageId = remoteMessage.getMessageId();
        this.collapseKey = remoteMessage.getCollapseKey();
        this.data = remoteMessage.getData();
        this.notification = remoteMessage.getNotification();
    }

    /**
     * A null bundle gives empty strings, zeros and an empty map in place of nulls. The
     * notification is still null either way.
     */
    public NotificationModel(Bundle bundle) {
        if (bundle != null) {
            this.from = getFrom(bundle);
            this.to = getTo(bundle);
            this.sentTime = getSentTime(bundle);
            this.ttl = getTtl(bundle);
            this.messageId = getMessageId(bundle);
            this.collapseKey = getCollapseKey(bundle);
            this.data = getData(bundle);
            this.notification = getNotification(bundle);
        } else {
            this.from = "";
            this.to = "";
            this.sentTime = 0;
            this.ttl = 0;
            this.messageId = "";
            this.collapseKey = "";
            this.data = new ArrayMap<String, String>();
            this.notification = null;
        }
    }

    /**
     * Fixed fields go in first and data entries after them. A data key equal to one of the fixed
     * keys therefore replaces that value in the returned bundle.
     */
    public Bundle setNotificationBundleManually() {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("google.to", to);
        bundle.putLong("google.sent_time", sentTime);
        bundle.putInt("google.ttl", ttl);
        bundle.putString("message_id", messageId);
        bundle.putString("collapse_key", collapseKey);
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                // Entries are written as top-level string extras. On a rebuild, getData picks them
                // up again unless their key is filtered out there.
                bundle.putString(e.getKey(), e.getValue());
            }
        }
        return bundle;
    }

    public final String getFrom(Bundle bundle) {
        return bundle.getString("from");
    }

    public final String getTo(Bundle bundle) {
        return bundle.getString("google.to");
    }

    public final long getSentTime(Bundle bundle) {
        // The value may arrive as a Long or as a String. For example, "12345" parses to 12345,
        // while "abc" logs a warning and yields 0. A missing key, or any other type such as
        // Integer, also gives 0.
        Object rawTime = bundle.get("google.sent_time");
        if (rawTime instanceof Long) {
            return ((Long) rawTime).longValue();
        }
        if (rawTime instanceof String) {
            try {
                return Long.parseLong((String) rawTime);
            } catch (NumberFormatException e) {
                Log.w("FirebaseMessaging", "Invalid sent time: " + rawTime);
            }
        }
        return 0;
    }

    public final int getTtl(Bundle bundle) {
        // Same handling as getSentTime but for Integer: "60" gives 60, and unparsable text, a
        // missing key or a Long value gives 0.
        Object rawTtl = bundle.get("google.ttl");
        if (rawTtl instanceof Integer) {
            return ((Integer) rawTtl).intValue();
        }
        if (rawTtl instanceof String) {
            try {
                return Integer.parseInt((String) rawTtl);
            } catch (NumberFormatException e) {
                Log.w("FirebaseMessaging", "Invalid TTL: " + rawTtl);
            }
        }
        return 0;
    }

    public final String getMessageId(Bundle bundle) {
        // The "google.message_id" key takes priority. "message_id", which
        // setNotificationBundleManually writes, is read only when the first key is absent.
        String messageId = bundle.getString("google.message_id");
        if (messageId == null) {
            messageId = bundle.getString("message_id");
        }
        return getValidString(messageId);
    }

    public final RemoteMessage.Notification getNotification(Bundle bundle) {
        return null;
    }

    public final String getCollapseKey(Bundle bundle) {
        return bundle.getString("collapse_key");
    }

    public final Map<String, String> getData(Bundle bundle) {
        // Only String values are kept. Keys starting with "google." or "gcm.", plus "from",
        // "message_type" and "collapse_key", are dropped because they are message metadata rather
        // than payload.
        Map<String, String> filteredData = new ArrayMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                String stringValue = (String) value;
                if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    filteredData.put(key, stringValue);
                }
            }
        }
        return filteredData;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("---------------------Notification Received---------------------");
        // Text fields are printed only when isValidString accepts them. sentTime and ttl are
        // always printed, even when 0.
        if (isValidString(from)) {
            builder.append("\n");
            builder.append("from: ");
            builder.append(from);
        }
        if (isValidString(to)) {
            builder.append("\n");
            builder.append("to: ");
            builder.append(to);
        }
        builder.append("\n");
        builder.append("sentTime: ");
        builder.append(sentTime);

        builder.append("\n");
        builder.append("ttl: ");
        builder.append(ttl);

        if (isValidString(messageId)) {
            builder.append("\n");
            builder.append("messageId: ");
            builder.append(messageId);
        }

        if (isValidString(collapseKey)) {
            builder.append("\n");
            builder.append("collapseKey: ");
            builder.append(collapseKey);
        }

        if (data != null && data.size() > 0) {
            builder.append("\n");
            builder.append("data: ");
            builder.append(data);
        }

        // Localization args and link are printed whenever they are non-null, even when empty.
        if (notification != null) {
            builder.append("\n\n");
            builder.append("notification: ");
            String title = notification.getTitle();
            if (isValidString(title)) {
                builder.append("\n");
                builder.append("TITLE: ");
                builder.append(title);
            }
            String titleLocKey = notification.getTitleLocalizationKey();
            if (isValidString(titleLocKey)) {
                builder.append("\n");
                builder.append("titleLocalizationKey: ");
                builder.append(titleLocKey);
            }
            String[] titleLocArgs = notification.getTitleLocalizationArgs();
            if (titleLocArgs != null) {
                builder.append("\n");
                builder.append("titleLocalizationArgs: ");
                builder.append(Arrays.toString(titleLocArgs));
            }
            String body = notification.getBody();
            if (isValidString(body)) {
                builder.append("\n");
                builder.append("body: ");
                builder.append(body);
            }
            String bodyLocKey = notification.getBodyLocalizationKey();
            if (isValidString(bodyLocKey)) {
                builder.append("\n");
                builder.append("bodyLocalizationKey: ");
                builder.append(bodyLocKey);
            }
            String[] bodyLocArgs = notification.getBodyLocalizationArgs();
            if (bodyLocArgs != null) {
                builder.append("\n");
                builder.append("bodyLocalizationArgs: ");
                builder.append(Arrays.toString(bodyLocArgs));
            }
            String icon = notification.getIcon();
            if (isValidString(icon)) {
                builder.append("\n");
                builder.append("icon: ");
                builder.append(icon);
            }
            String tag = notification.getTag();
            if (isValidString(tag)) {
                builder.append("\n");
                builder.append("tag: ");
                builder.append(tag);
            }
            String color = notification.getColor();
            if (isValidString(color)) {
                builder.append("\n");
                builder.append("color: ");
                builder.append(color);
            }
            String clickAction = notification.getClickAction();
            if (isValidString(clickAction)) {
                builder.append("\n");
                builder.append("clickAction: ");
                builder.append(clickAction);
            }
            Uri link = notification.getLink();
            if (link != null) {
                builder.append("\n");
                builder.append("link: ");
                builder.append(link.toString());
            }
        }
        builder.append("\n");
        builder.append("---------------------Notification End---------------------");

        return builder.toString();
    }

    public String getDataFromKey(String key) {
        // A null map yields "" rather than null. A missing key passes null on to getValidString.
        if (data == null) {
            return "";
        }
        String value = data.get(key);
        return getValidString(value);
    }

}
