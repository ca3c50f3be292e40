/*
 * Adds no behaviour. Each of the three constructors passes its arguments straight to the matching
 * AppCompatCheckBox constructor, so inflating from XML and creating it in code both work as for
 * the base class.
 */
package com.telrolio.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box used in the layouts; a plain AppCompatCheckBox.
 */
public class CustomCheckBok extends AppCompatCheckBox {

    public CustomCheckBok(Context context) {
        super(context);
    }

    public CustomCheckBok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBok(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
