/*
 * Shows the invite-and-earn screen with a back button and its title. Its only action is returning
 * to the previous screen.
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

public class InviteAndEarnFragment extends BaseFragment {
    private ImageButton ivBackButton;
    private CustomTextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.invite_and_earn_layout;
    }

    @Override
    protected void findView() {
        // The navigation toolbar is made visible here in findView, before init sets the title and
        // the click listener.
        getHandler().setNavigationToolbarVisibilty(true);
        ivBackButton = findViewByIds(R.id.ivBackButton);
        tvTitle = findViewByIds(R.id.tvTitle);

    }

    @Override
    protected void init() {
        initToolBar();
        ivBackButton.setOnClickListener(this);

    }

    private void initToolBar() {
        tvTitle.setText(getString(R.string.Invite_and_Earn));
    }

    @Override
    public void onClick(View v) {
        // Any click other than the back button is ignored.
        if (v.getId() == R.id.ivBackButton) {
            getActivity().onBackPressed();
        }
    }

}
