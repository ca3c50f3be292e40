/*
 * Builds the cancel-order dialog from dialog_cancel_order with no title bar, full screen width,
 * height fitted to content and a transparent window background.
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
 * Order cancel dialog; its layout holds etReason, tvNo and tvYes, which the caller wires.
 */
public class CancelOrderDialog extends Dialog {

    View view;

    public CancelOrderDialog(Context context) {
        super(context);
        Window window = getWindow();
        // Window features must be requested before setContentView adds content, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_order);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view = window.getDecorView();
        // A transparent decor view lets the layout's own background show at the edges.
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
