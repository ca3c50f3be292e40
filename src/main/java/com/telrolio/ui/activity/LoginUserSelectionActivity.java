/*
 * Shows a header banner and three user images, each wired to onClick. onClick has only a default
 * case, so taps on them do nothing.
 */
package com.telrolio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrolio.Base.BaseActivity;
import com.telrolio.R;

public class LoginUserSelectionActivity extends BaseActivity {
    private ImageView ivUserBackground_1;
    private ImageView ivUserBackground_2;
    private ImageView ivUserBackground_3;
    private LinearLayout ivHeadBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {
        ivHeadBanner = findViewById(R.id.ivHeadBanner);
        ivUserBackground_1 = findViewById(R.id.ivUserBackground_1);
        ivUserBackground_2 = findViewById(R.id.ivUserBackground_2);
        ivUserBackground_3 = findViewById(R.id.ivUserBackground_3);
    }

    @Override
    protected void init() {
        ivUserBackground_1.setOnClickListener(this);
        // The first image's listener is attached before this programmatic click, so the click
        // reaches onClick like a real tap.
        ivUserBackground_1.performClick();
        ivUserBackground_2.setOnClickListener(this);
        ivUserBackground_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.login_user_selection_activity;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
