/*
 * Support screen with no data or requests: it shows the navigation toolbar, sets the title and
 * makes its back button behave like the system back.
 */
package com.telrolio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.custom.CustomTextView;

/**
 * Static support screen: a title, a back button and the contact text of the layout.
 */
public class SupportFragment extends BaseFragment {
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_support;
    }

    @Override
    protected void findView() {
        // Unlike the other screens, this one shows the toolbar in findView rather than in init.
        getHandler().setNavigationToolbarVisibilty(true);
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);
    }

    @Override
    protected void init() {
        tvTitle.setText(getString(R.string.Support));
        // The fragment itself listens; onClick acts only on the back button's id.
        ivBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackButton) {
            // Hands back navigation to the activity.
            getActivity().onBackPressed();
        }
    }
}
