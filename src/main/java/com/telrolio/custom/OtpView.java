/*
 * Builds a horizontal row of four single-digit number boxes and wires each box so that typing
 * moves forward and deleting moves back. The text watcher passes focus to the next box once a box
 * holds a digit. The key listener clears and focuses the previous box when delete is pressed on an
 * empty one. Both listeners reach their neighbours through the shared boxes array, using the index
 * they captured. setOTP writes every box at once, and getOTP joins their trimmed text in box
 * order.
 */
package com.telrolio.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Four one-digit boxes for an OTP. Typing a digit moves to the next box and delete on an empty
 * box moves back.
 */
public class OtpView extends LinearLayout {

    private static final int DIGITS = 4;
    private final EditText[] boxes = new EditText[DIGITS];

    public OtpView(Context context) {
        super(context);
        init(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 48 dp to whole pixels for the box width. At density 2.0 this gives 96 px, and
        // the 6 dp margin below becomes 12 px on each side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DIGITS; i++) {
            // Copied into a final local so the anonymous listeners can capture it; each listener
            // needs its own box position.
            final int index = i;
            EditText box = new CustomEditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The filter caps each box at one character, so a longer string set on or pasted into
            // a box keeps only its first character.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setMaxLines(1);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The index bound stops the last box from reaching past the array. The focus
                    // check means only the box being typed into passes focus on, so text set on an
                    // unfocused box leaves focus where it is.
                    if (s.length() == 1 && index < DIGITS - 1 && boxes[index].hasFocus())
                        boxes[index + 1].requestFocus();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on the key press, not the release, and only on an empty box after
                    // the first. Returning true consumes the key; a non-empty box returns false,
                    // so its own character is deleted normally.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].getText().length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            // Stored after its listeners are attached. This works because the listeners read boxes
            // only when they fire, after init has filled every slot.
            boxes[i] = box;
        }
    }

    /**
     * Fills the boxes with the first four characters of otp; boxes past its end are cleared.
     */
    public void setOTP(String otp) {
        for (int i = 0; i < DIGITS; i++) {
            // A null or short otp clears the remaining boxes. Each setText here also runs that
            // box's text watcher.
            boxes[i].setText(otp != null && i < otp.length() ? String.valueOf(otp.charAt(i)) : "");
        }
    }

    /**
     * @return the entered digits, in box order
     */
    public String getOTP() {
        StringBuilder otp = new StringBuilder();
        for (EditText box : boxes) {
            // Empty boxes add nothing, so the result can be shorter than four: boxes 1, empty, 3,
            // 4 give "134".
            otp.append(box.getText().toString().trim());
        }
        return otp.toString();
    }
}
