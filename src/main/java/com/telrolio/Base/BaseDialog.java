/*
 * Abstract dialog template: no title, the subclass layout, full width with wrapped height, and a
 * transparent background, then init.
 */
package com.telrolio.Base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

public abstract class BaseDialog extends Dialog{

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must come before setContentView, otherwise Android throws an AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Use the layout supplied by the subclass
        setContentView(getLayoutResourceView());
        // Applied after the content is set, so the window spans the full width.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    protected abstract void init();

    protected abstract int getLayoutResourceView();

}
