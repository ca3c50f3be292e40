/*
 * Plain dialog that shows the add-credit-card layout at full width with height wrapped to its
 * content. It has no title bar and a transparent decor background, so only the layout's own
 * drawing is visible.
 */
package com.telrolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telrolio.R;

public class AddCardDialog extends Dialog {
    View view;

    public AddCardDialog(Context context){
        super(context);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_credit_card);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view = window.getDecorView();
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
