/*
 * Shows the title and message of an AppNotificationModel in a centred dialog sized to its content.
 * OK dismisses the dialog. Show Detail passes the model to the NotificationListener and leaves any
 * dismissal to that listener.
 */
package com.telrolio.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrolio.Base.BaseDialogFragment2;
import com.telrolio.R;
import com.telrolio.fcm.appbase.AppNotificationModel;

public class NotificationDialog extends BaseDialogFragment2 {
    private AppNotificationModel appNotificationModel;
    private NotificationListener notificationListener;
    private TextView tvTitle, tvMsg, tvOk, tvShowDetail;

    /**
     * Must be called before initializeComponent runs, which reads the title and message from this
     * model.
     */
    public void setAppNotificationModel(AppNotificationModel appNotificationModel) {
        this.appNotificationModel = appNotificationModel;
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    @Override
    public void initializeComponent() {
        tvTitle = getView().findViewById(R.id.tvTitle);
        tvMsg = getView().findViewById(R.id.tvMsg);
        tvOk = getView().findViewById(R.id.tvOk);
        tvShowDetail = getView().findViewById(R.id.tvShowDetail);
        tvOk.setOnClickListener(this);
        tvShowDetail.setOnClickListener(this);
        tvTitle.setText(appNotificationModel.getTitle());
        tvMsg.setText(appNotificationModel.getMessage());

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Keeps the base setup and then adjusts the window attributes to centred, wrap-content
        // size.
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getFragmentContainerResourceId() {
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_notification_msg;
    }

    /**
     * Unlike the other dialogs, this does not call super.onClick. The Show Detail branch does not
     * dismiss the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                dismiss();
                break;
            case R.id.tvShowDetail:
                if (notificationListener != null) {
                    notificationListener.onNotificationClickListener(appNotificationModel);
                }
                break;
        }
    }

    public interface NotificationListener {
        void onNotificationClickListener(AppNotificationModel appNotificationModel);
    }
}
