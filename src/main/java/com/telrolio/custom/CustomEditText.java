/*
 * Adds no behaviour. Each of the three constructors passes its arguments straight to the matching
 * AppCompatEditText constructor, so inflating from XML and creating it in code both work as for
 * the base class.
 */
package com.telrolio.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text used in the layouts; a plain AppCompatEditText.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
