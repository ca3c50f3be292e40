/*
 * The setters only store the activity, listener and 24-hour flag in fields and return this. show()
 * reads them when it builds the dialog, so every setter must run before show(). Without create(),
 * show() passes a null activity to the dialog.
 */
package com.telrolio.Utilities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Fluent wrapper of TimePickerDialog: create(activity).callback(listener).is24Hours(b).show(). The
 * dialog opens on the current time; is24Hours only changes how it shows, the listener always gets
 * 0-23 hours.
 */
public class TimePickerUtil {
    private Activity activity;
    private OnTimeListener onTimeListener;
    private boolean is24Hours;

    public TimePickerUtil create(Activity activity) {
        this.activity = activity;
        return this;
    }

    public TimePickerUtil callback(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
        return this;
    }

    public TimePickerUtil is24Hours(boolean is24Hours) {
        this.is24Hours = is24Hours;
        return this;
    }

    public void show() {
        // Calendar.getInstance gives the device's current time in the default time zone, so the
        // dialog opens on the local hour and minute.
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // With no listener set, a chosen time is simply dropped.
                if (onTimeListener != null) {
                    onTimeListener.onSuccess(hourOfDay, minute);
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24Hours).show();
    }

    public interface OnTimeListener {
        void onSuccess(int hours, int minutes);
    }
}
