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
 * Vendor details dialog; its layout holds tvName, tvAddress, tvPrice, imgProfile and imgClose,
 * which the caller fills and wires.
 */
public class DetailsDialog extends Dialog {

    View view;

    public DetailsDialog(Context context) {
        super(context);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_details);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view = window.getDecorView();
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
