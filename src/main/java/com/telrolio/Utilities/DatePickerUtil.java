/*
 * Holds the activity and listener set by the chaining calls. create must come before show, because
 * the dialog is built on the stored activity.
 */
package com.telrolio.Utilities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Fluent wrapper of DatePickerDialog: create(activity).callback(listener).show(). The dialog opens
 * on today; the picked day reaches the listener as a Date at local midnight.
 */
public class DatePickerUtil {
    private Activity activity;
    private OnDateListener onDateListener;

    public DatePickerUtil create(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DatePickerUtil callback(OnDateListener onDateListener) {
        this.onDateListener = onDateListener;
        return this;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // With no listener the chosen date is ignored.
                if (onDateListener != null) {
                    Calendar picked = Calendar.getInstance();
                    // clear() zeroes every field, including the time. month is passed through
                    // 0-based, as in Calendar, so 0 is January.
                    picked.clear();
                    picked.set(year, month, dayOfMonth);
                    onDateListener.onSuccess(picked.getTime());
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnDateListener {
        void onSuccess(Date date);
    }
}
