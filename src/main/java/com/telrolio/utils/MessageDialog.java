/*
 * Builds a message dialog from dialog_message with no title bar, full width, content height and a
 * transparent window background.
 */
package com.telrolio.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telrolio.R;

/**
 * Message dialog; its layout holds tvTitle, tvMsg and tvOk, which the caller fills and wires.
 */
public class MessageDialog extends Dialog {

    View view;

    public MessageDialog(Context context) {
        super(context);
        Window window = getWindow();
        // This call must precede setContentView, because requesting a feature after content is
        // added throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view = window.getDecorView();
        // Lets the layout's own corners and background show instead of the default window frame.
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
